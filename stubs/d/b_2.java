// Stands for androidx.activity.result.ActivityResultCallback (onActivityResult is a).
package d;

public interface b_2 {
    void a(Object result);
}
