/*
 * Tests SqliteLambda, one class whose first constructor argument picks among unrelated behaviours,
 * kinds 0 to 11 plus a default. Each test builds it with the values that kind captures and calls
 * invoke, or for kind 4 its callback methods. The kinds cover reusing an open database, whether an
 * annotation applies to a type use, type arguments by index, settling a promise from a fetch
 * state, awaiting an OkHttp call, reporting override conflicts, unregistering when a job
 * completes, emitting events, and looking up enum entries, nested classes, methods and package
 * classes. The java() and find() helpers build descriptors and package lookups over the shared
 * resolver holder c.
 */
package sqlite

import annotations.AnnotationDescriptor
import com.sun.net.httpserver.HttpServer
import com.yiyutingyin.local.MainApplication
import common.*
import components.ResolverComponents
import deserialized.*
import descriptors.DeclarationDescriptor
import dispatch.Dispatcher
import enhancement.*
import events.*
import expo.modules.fetch.NativeRequest
import expo.modules.fetch.ResponseState
import expo.modules.kotlin.HostPromise
import expo.modules.kotlin.exception.CodedException
import expo.modules.sqlite.*
import impl.*
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.*
import lazy.*
import names.*
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import overrides.ConflictHandler
import qualifiers.ApplicabilityTarget.*
import shared.Holder
import storage.*
import structure.ReflectClass
import typesystem.SimpleClassType

/**
 * Nested fixtures: kind 10 finds Inner inside Mid, while the default kind gives nothing for
 * Outer$Mid.
 */
class Outer { class Mid { class Inner } }

/**
 * A Kotlin annotation whose only target is TYPE, used for kind 1.
 */
@Target(AnnotationTarget.TYPE) annotation class TypeUse

enum class Tone { LOW, @Deprecated("") HIGH }

@RunWith(RobolectricTestRunner::class)
class SqliteLambdaTest {
  /**
   * Resolver state shared by every descriptor built here; it uses the test's class loader, so
   * classes of this package are found.
   */
  private val c = Holder(ResolverComponents(javaClass.classLoader), null)

  private fun id(text: String) = Identifier(text)

  private fun pkg(name: String) = PackageFragmentDescriptor(QualifiedName(name))

  private fun java(k: Class<*>, owner: DeclarationDescriptor = pkg(k.packageName)) = LazyClassDescriptor(c, owner, ReflectClass(k), null)

  /**
   * Kind 12 matches none of 0 to 11, so it runs the default branch: a name is looked up in a
   * package scope, optionally with a Java class.
   */
  private fun find(pkg: String, name: String, k: Class<*>? = null) = SqliteLambda(12, PackageScope(c, pkg(pkg)), c).invoke(FindClassRequest(id(name), k?.let(::ReflectClass)))

  @Test
  fun kind0ReusesAnOpenDatabaseOfTheSamePathAndOptions() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    val module = app.appContext.registry.holders.getValue("ExpoSQLite").module as SqliteModule
    val path = File(app.filesDir, "a.db").path
    val plain = NativeDatabase(path)
    val listening = NativeDatabase(path, OpenDatabaseOptions(enableChangeListener = true))
    val fresh = OpenDatabaseOptions(useNewConnection = true)
    module.databases += listOf(NativeDatabase(File(app.filesDir, "b.db").path), plain, listening, NativeDatabase(path, fresh))
    // Kind 0 answers whether an open database can serve a request for this path and these options.
    fun reusable(options: OpenDatabaseOptions) = module.databases.filter { SqliteLambda(0, path, options).invoke(it) as Boolean }
    // Only the database with the same path and default options matches: b.db differs by path, and
    // listening differs by options.
    assertEquals(listOf(plain), reusable(OpenDatabaseOptions()))
    assertEquals(listOf(listening), reusable(OpenDatabaseOptions(enableChangeListener = true)))
    // A request with useNewConnection matches nothing, not even the database opened with those
    // same options.
    assertEquals(listOf<Any>(), reusable(fresh))
  }

  @Test
  fun kind1AnnotationAppliesToTypeUse() {
    val intArray = SimpleClassType(java(IntArray::class.java, pkg("kotlin")))
    fun applies(a: AnnotationDescriptor, type: SimpleClassType?, position: qualifiers.ApplicabilityTarget = TYPE_USE) =
      SqliteLambda(1, AnnotationContext(position), TypeAndQualifiers(type)).invoke(a)
    val javaDeprecated = JavaAnnotationDescriptor(java.lang.Deprecated::class.java)
    // On the Java side, the TYPE-targeted annotation applies at a type use with no type.
    // java.lang.Deprecated applies at type-parameter bounds but not at a type use of IntArray.
    assertEquals(
      listOf(true, true, false, true, false, false),
      listOf(
        applies(JavaAnnotationDescriptor(TypeUse::class.java), null),
        applies(javaDeprecated, null, TYPE_PARAMETER_BOUNDS),
        applies(javaDeprecated, intArray),
        // Kotlin annotations: only on built-in primitive arrays, by their Target holding TYPE
        applies(AnnotationDescriptor(ParameterName::class.java), intArray),
        applies(AnnotationDescriptor(ParameterName::class.java), SimpleClassType(java(String::class.java))),
        applies(AnnotationDescriptor(Target::class.java), intArray),
      ),
    )
  }

  @Test
  fun kind2QualifiersOfATypeArgumentIndex() {
    val (a, b, indexed) = listOf(TypeProjection(true), TypeProjection(false), TypeProjection(null))
    // Kind 2 prefers the indexed map and falls back to the array. So 0 gives a, 1 gives indexed
    // rather than b, and 2 and -1, outside the array, give NONE.
    val lambda = SqliteLambda(2, IndexedTypeArguments(mapOf(1 to indexed)), arrayOf(a, b))
    assertEquals(listOf(a, indexed, TypeProjection.NONE, TypeProjection.NONE), listOf(0, 1, 2, -1).map { lambda.invoke(it) })
    // With no map, index 1 reads b from the array.
    assertSame(b, SqliteLambda(2, null, arrayOf(a, b)).invoke(1))
  }

  @Test
  fun kind3FetchStateSettlesThePromise() {
    // Each case gets a new request and promise; the response's error and the state given to invoke
    // decide how the promise settles.
    fun settle(error: Exception?, state: ResponseState): HostPromise {
      val request = NativeRequest()
      val promise = HostPromise()
      request.response.error = error
      SqliteLambda(3, promise, request).invoke(state)
      return promise
    }
    fun code(promise: HostPromise) = assertThrows(CodedException::class.java) { promise.await(0) }.code
    // A received response resolves with null. In the error state a CodedException rejects with its
    // own code, not its cause's, while any other exception gives ERR_UNEXPECTED and no error gives
    // ERR_FETCH_UNKNOWN. In the STARTED state an error gives ERR_TIMEOUT.
    assertNull(settle(null, ResponseState.RESPONSE_RECEIVED).await(0))
    assertEquals("ERR_OUTER", code(settle(CodedException("ERR_OUTER", "outer", CodedException("ERR_INNER", "inner", null)), ResponseState.ERROR_RECEIVED)))
    assertEquals("ERR_UNEXPECTED", code(settle(IOException("reset"), ResponseState.ERROR_RECEIVED)))
    assertEquals("ERR_FETCH_UNKNOWN", code(settle(null, ResponseState.ERROR_RECEIVED)))
    assertEquals("ERR_TIMEOUT", code(settle(IOException("reset"), ResponseState.STARTED)))
  }

  @Suppress("UNCHECKED_CAST")
  private suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    val callback = SqliteLambda(4, this, continuation)
    continuation.invokeOnCancellation(callback as (Throwable?) -> Unit)
    enqueue(callback)
  }

  @Test
  fun kind4AwaitsAnHttpCall() {
    val arrived = CountDownLatch(1)
    val release = CountDownLatch(1)
    // Port 0 lets the system pick a free port. The /slow handler signals its arrival and then
    // blocks until release, which keeps that call in flight.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") {
      if (it.requestURI.path == "/slow") {
        arrived.countDown()
        release.await()
      }
      it.sendResponseHeaders(200, 2)
      it.responseBody.use { body -> body.write("ok".toByteArray()) }
    }
    server.start()
    val client = OkHttpClient()
    fun call(url: String) = client.newCall(Request.Builder().url(url).build())
    val base = "http://127.0.0.1:${server.address.port}"
    // A port is taken and freed at once, so nothing listens there and connecting fails.
    val closed = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
    runBlocking {
      assertEquals("ok", call("$base/").await().body!!.string())
      // assertThrows takes a plain lambda, so the suspend call needs its own runBlocking.
      assertThrows(IOException::class.java) { runBlocking { call(closed).await() } }
      // Cancelling the coroutine cancels the call
      val slow = call("$base/slow")
      // Once the server holds the request, cancelling the waiting job must cancel the call too.
      val waiting = launch(Dispatchers.IO) { slow.await() }
      arrived.await()
      waiting.cancelAndJoin()
      assertTrue(slow.isCanceled())
    }
    // Releasing the blocked handler lets it finish before the server stops.
    release.countDown()
    server.stop(0)
    // A failure resumes the task, but not once the call is canceled
    val resumed = ArrayList<Result<Any>>()
    val call = call(closed)
    val callback = SqliteLambda(4, call, Continuation<Any>(EmptyCoroutineContext) { resumed += it })
    callback.onFailure(call, IOException("reset"))
    // invoke(null) takes the cancellation path and cancels the call. The later failure then
    // resumes nothing, so only "reset" is recorded.
    callback.invoke(null)
    callback.onFailure(call, IOException("Canceled"))
    assertEquals(listOf("reset"), resumed.map { it.exceptionOrNull()?.message })
    assertTrue(call.isCanceled())
  }

  @Test
  fun kind5ReportsAnOverrideConflictCapturedFirst() {
    val handler = ConflictHandler()
    val existing = FunctionDescriptor(Any::class.java.getMethod("hashCode"))
    val other = FunctionDescriptor(String::class.java.getMethod("hashCode"))
    // Kind 5 records the captured descriptor and the one passed to invoke as a single conflict,
    // captured one first.
    SqliteLambda(5, handler, existing).invoke(other)
    assertEquals(listOf(listOf(existing, other)), handler.conflicts)
  }

  @Test
  fun kinds6And7UnregisterWhenTheJobCompletes() {
    val dispatcher = Dispatcher()
    val subscription = Subscription().also { dispatcher.subscriptions += it }
    val owner = ListenerOwner()
    val listener = Listener().also { owner.registry.listeners += it }
    val job = Job()
    @Suppress("UNCHECKED_CAST")
    listOf(SqliteLambda(6, dispatcher, subscription), SqliteLambda(7, owner, listener)).forEach { job.invokeOnCompletion(it as (Throwable?) -> Unit) }
    assertEquals(listOf(1, 1), listOf(dispatcher.subscriptions.size, owner.registry.listeners.size))
    job.cancel()
    assertEquals(listOf(0, 0), listOf(dispatcher.subscriptions.size, owner.registry.listeners.size))
  }

  @Test
  fun kind8EnumEntryOfADeserializedClass() {
    val tone = find("sqlite", "Tone") as DeserializedClass
    // Kind 8 looks a name up among the enum entries and builds an entry owned by the class, with
    // HIGH's annotation and a member scope that includes valueOf. A name that is not an entry
    // gives null.
    val entry = SqliteLambda(8, tone.enumEntries, tone).invoke(id("HIGH")) as EnumEntryClassDescriptor
    assertEquals(listOf(id("HIGH"), tone), listOf(entry.name, entry.owner))
    assertEquals(listOf(Deprecated::class.java), (entry.annotations as LazyAnnotations).all().map { it.annotationClass })
    assertTrue(id("valueOf") in entry.memberNames.invoke() as Set<*>)
    assertNull(SqliteLambda(8, tone.enumEntries, tone).invoke(id("MID")))
  }

  @Test
  fun kind9EmitsAStringToEveryHandler() {
    val emitter = EventEmitter()
    val source = EventSource()
    val got = ArrayList<Pair<EventSource, String>>()
    repeat(2) { emitter.handlers += EventHandler { s, value -> got += s to value } }
    // Only the first array element is sent: both handlers get the source with "hi", and 5 never
    // reaches them.
    SqliteLambda(9, emitter, source).invoke(arrayOf<Any>("hi", 5))
    assertEquals(listOf(source to "hi", source to "hi"), got)
  }

  @Test
  fun kind10NestedClassByName() {
    val mid = java(Outer.Mid::class.java, java(Outer::class.java))
    // Nested names load with '$' between levels: sqlite.Outer$Mid$Inner
    val inner = SqliteLambda(10, LazyClassMemberScope(c, mid), c).invoke(id("Inner")) as LazyClassDescriptor
    assertEquals(listOf(Outer.Mid.Inner::class.java, mid), listOf(inner.jClass.klass, inner.owner))
    val state = LazyClassMemberScope(c, java(Thread.State::class.java, java(Thread::class.java)))
    // In a Java enum, an entry's name gives an entry descriptor backed by the static field of that
    // name; an unknown name gives null.
    val entry = SqliteLambda(10, state, c).invoke(id("NEW")) as EnumEntryClassDescriptor
    assertEquals(listOf(id("NEW"), state.ownerDescriptor), listOf(entry.name, entry.owner))
    assertEquals(Thread.State::class.java.getField("NEW"), (entry.source as structure.JavaField).field)
    assertNull(SqliteLambda(10, state, c).invoke(id("OLD")))
    // A generated name decides, though no class is generated for it
    state.generatedNestedClassNames = LazyValue(LockBasedStorageManager()) { setOf(id("NEW")) }
    assertNull(SqliteLambda(10, state, c).invoke(id("NEW")))
  }

  @Test
  fun kind11MethodsForAnAccessorName() {
    val scope = LazyClassMemberScope(c, java(ArrayList::class.java))
    val size = FunctionDescriptor(ArrayList::class.java.getMethod("size"))
    // Asked for size, kind 11 returns exactly the captured function. For isEmpty it returns the
    // scope's methods of that name, ArrayList's own first, then those declared in its supertypes.
    assertEquals(listOf(size), SqliteLambda(11, size, scope).invoke(id("size")))
    val isEmpty = (SqliteLambda(11, size, scope).invoke(id("isEmpty")) as List<*>).map { (it as FunctionDescriptor).method.declaringClass }
    assertEquals(ArrayList::class.java, isEmpty.first())
    assertTrue(isEmpty.containsAll(listOf(java.util.AbstractCollection::class.java, List::class.java, Collection::class.java)))
  }

  @Test
  fun defaultKindFindsAClassOfThePackage() {
    // classId splits into package and relative name, so Tone reads as sqlite/Tone; a Java class
    // resolves to a lazy descriptor of that same class.
    assertEquals("sqlite/Tone", (find("sqlite", "Tone") as DeserializedClass).classId.let { "${it.packageName}/${it.relativeName}" })
    assertEquals(String::class.java, (find("java.lang", "String") as LazyClassDescriptor).jClass.klass)
    assertNotNull(find("java.lang", "String", String::class.java))
    // A file facade, a nested Kotlin class, a missing class and a class outside the package give none
    assertEquals(listOf(null, null, null, null), listOf(find("kotlin.collections", "CollectionsKt"), find("sqlite", "Outer\$Mid"), find("java.lang", "Missing"), find("java.lang", "List", List::class.java)))
  }
}
