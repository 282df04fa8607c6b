// Stand-in for Expo modules core's AppContext and module registry: it creates the app's modules
// from a ModulesProvider, keeps their recorded definitions, calls their functions by name with
// JSON-like arguments, runs their lifecycle hooks, delivers their events and answers their
// activity-result launchers with the results the host hands back. It also keeps Expo's legacy
// module registry (the packages' internal modules), a weak reference to the React context and the
// JavaScript runtime context; a holder puts its module's functions and constants on decorators.
package expo.modules.kotlin

import android.content.Context
import android.content.Intent
import expo.modules.adapters.react.permissions.PermissionsService
import expo.modules.core.interfaces.Package
import expo.modules.interfaces.permissions.Permissions
import expo.modules.kotlin.activityresult.AppContextActivityResultCaller
import expo.modules.kotlin.activityresult.AppContextActivityResultContract
import expo.modules.kotlin.activityresult.AppContextActivityResultLauncher
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.jni.JNIFunctionBody
import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AppContext(
  val reactContext: Context?,
  provider: ModulesProvider,
  /** The app's Expo packages, in the order their handlers run. */
  val packages: List<Package> = emptyList(),
) : AppContextActivityResultCaller {
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  /** The permissions manager, answering from the host's permission state. */
  val permissions: Permissions? = reactContext?.let { PermissionsService(it) }
  val registry = ModuleRegistry(this, provider)

  /** Expo's legacy module registry: the internal modules the packages make for the React context. */
  val legacyModules = LegacyModules(reactContext?.let { context -> packages.flatMap { it.createInternalModules(context) } }.orEmpty())

  /** A weak reference to the React context, for those that must not keep it alive. */
  val hostHolder = HostHolder(WeakReference(reactContext))

  /** The JavaScript runtime the modules' objects are made for. */
  val hostingRuntimeContext = RuntimeContext()

  /** Receives (module name, event name, body) for every event a module sends. */
  var eventListener: ((String, String, Map<String, Any?>?) -> Unit)? = null

  /** The intents that launchers started, in order. */
  val launchedIntents = mutableListOf<Intent>()
  private val activityResults = Channel<Pair<Int, Intent?>>(Channel.UNLIMITED)

  init {
    registry.holders.values.forEach { holder ->
      holder.definition.activityContracts.forEach { runBlocking { it.invoke(this@AppContext) } }
    }
  }

  /** The host hands back the result of the next (or the waiting) launched activity. */
  fun answerActivity(resultCode: Int, data: Intent?) {
    activityResults.trySend(resultCode to data)
  }

  override suspend fun <I : Serializable, O> registerForActivityResult(
    contract: AppContextActivityResultContract<I, O>,
  ): AppContextActivityResultLauncher<I, O> = object : AppContextActivityResultLauncher<I, O>() {
    override suspend fun launch(input: I): O {
      val context = reactContext ?: throw CodedException("ERR_REACT_CONTEXT_LOST", "The react context has been lost", null)
      synchronized(launchedIntents) { launchedIntents.add(contract.createIntent(context, input)) }
      // The next answer the host gives goes to whichever launch is waiting first, or to the next
      // launch if none is waiting; Expo's registry routes each result back to the launcher that
      // started it, but here nothing matches an answer to its intent.
      val (resultCode, data) = activityResults.receive()
      return contract.parseResult(input, resultCode, data)
    }
  }

  fun emit(module: Module, event: String, body: Map<String, Any?>?) {
    val holder = registry.holders.values.firstOrNull { it.module === module } ?: return
    eventListener?.invoke(holder.name, event, body)
  }
}

class LegacyModules(modules: List<Any>) {
  val registry = LegacyModuleRegistry(modules)
}

class LegacyModuleRegistry(private val modules: List<Any>) {
  /** The first internal module of the given type, or null. */
  fun get(moduleClass: Class<*>): Any? = modules.firstOrNull { moduleClass.isInstance(it) }
}

class HostHolder(val reference: WeakReference<Context?>)

class ModuleRegistry(appContext: AppContext, provider: ModulesProvider) {
  val holders: Map<String, ModuleHolder> = provider.getModulesList().associate { moduleClass ->
    val module = moduleClass.getDeclaredConstructor().newInstance()
    module.appContext = appContext
    val holder = ModuleHolder(appContext, module, module.definition())
    holder.name to holder
  }
}

class ModuleHolder(private val appContext: AppContext, val module: Module, val definition: ModuleDefinitionData) {
  val name: String get() = definition.name

  fun name(): String = name

  /** Set once JavaScript's object for this module is being built. */
  var jsObjectInitialized = false

  /** Calls a function as JavaScript does; the returned promise settles with its result. */
  fun call(functionName: String, args: List<Any?>): HostPromise {
    val promise = HostPromise()
    val function = definition.functions[functionName]
      ?: return promise.also { it.reject("ERR_FUNCTION_NOT_FOUND", "Function '$functionName' not found in module '$name'", null) }
    try {
      var index = 0
      val converted = function.argTypes.map { type ->
        if (type.classifier == Promise::class) promise else convert(args.getOrNull(index++), type)
      }.toTypedArray()
      val settles = function.argTypes.none { it.classifier == Promise::class }
      if (function.suspending) {
        appContext.scope.launch { settle(promise, settles) { function.body(converted) } }
      } else {
        settle(promise, settles) { runBlocking { function.body(converted) } }
      }
    } catch (e: Throwable) {
      reject(promise, e)
    }
    return promise
  }

  /** Calls a function and waits for it: its value, or its CodedException thrown. */
  fun callSync(functionName: String, args: List<Any?>): Any? = call(functionName, args).await()

  fun startObserving() = definition.onStartObserving.forEach { it() }

  fun stopObserving() = definition.onStopObserving.forEach { it() }

  fun destroy() = definition.onDestroy.forEach { it() }

  /** Reads a constant as JavaScript does, from its getter. */
  fun constant(name: String): Any? = definition.constants[name]?.invoke()

  private inline fun settle(promise: Promise, resolves: Boolean, body: () -> Any?) {
    try {
      val result = body()
      if (resolves) promise.resolve(if (result == Unit) null else result)
    } catch (e: Throwable) {
      reject(promise, e)
    }
  }

  private fun reject(promise: Promise, e: Throwable) {
    if (e is CodedException) promise.reject(e.code, e.message, e) else promise.reject("ERR_UNEXPECTED", e.toString(), e)
  }

  companion object {
    /** Puts the module's functions (each calling the module as JavaScript does) and constants on [decorators]. */
    @JvmStatic
    fun attachDecorators(holder: ModuleHolder, decorators: JSDecoratorsBridgingObject, appContext: AppContext, runtime: RuntimeContext) {
      holder.definition.constants.forEach { (name, getter) -> decorators.registerConstant(name, getter) }
      holder.definition.functions.keys.forEach { function ->
        decorators.registerSyncFunction(function, object : JNIFunctionBody {
          override fun invoke(args: Array<Any?>): Any? = holder.callSync(function, args.toList())
        })
      }
    }
  }

  private fun convert(value: Any?, type: KType): Any? {
    if (value == null) {
      if (type.isMarkedNullable) return null
      throw CodedException("ERR_ARGUMENT_CAST", "A non-null argument of type $type was null", null)
    }
    val number = value as? Number
    return when (type.classifier as? KClass<*>) {
      Long::class -> number?.toLong()
      Int::class -> number?.toInt()
      Double::class -> number?.toDouble()
      Any::class -> value
      else -> value.takeIf { (type.classifier as KClass<*>).isInstance(it) }
    } ?: throw CodedException("ERR_ARGUMENT_CAST", "Argument $value is not of type $type", null)
  }
}
