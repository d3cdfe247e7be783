package app.contract

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

/**
 * An [ActivityResultContract] builds the intent to be launched for a given input
 * and converts the result code and the result intent into an output of type [O].
 */
public abstract class ActivityResultContract<I, O> {

    /**
     * Create an intent for a given action.
     *
     * @param context Context to be used to start Activity
     * @param input the input (or arguments) for the contract.
     *
     * @return [Intent] to be launched to start the action.
     */
    public abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert result obtained from @see [Activity#onActivityResult]
     * @param  resultCode received when onActivityResultIsCalled
     * @param  intent which might be null
     *
     * @return O output of the contract.
     *
     */
    public abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Wraps the synchronous result so that a null return can still mean "launch the activity",
     * even when O itself is nullable and the real result is null.
     */
    public class ResultHolder<T> (val value: T)

    /**
     * Offers an optional optimization step for the contract to do work
     * synchronously before launching an Activity.
     *
     * @return An [ResultHolder] containing the synchronous result or null
     * if the contract must be started asynchronously for the provided input.
     */
    @SuppressLint("UnknownNullness")
    public open fun getSynchronousResult(
        context: Context,
        input: I
    ): ResultHolder<O>? = null
}
