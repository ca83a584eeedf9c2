/*
 * Holds one suspending action and invokes it each time run is called.
 */
package app.editor.callbacks

/**
 * 在协程中执行一次传入的挂起动作。
 */
internal class ActionTask(private val action: suspend () -> Unit) {
    suspend fun run() {
        action.invoke()
    }
}
