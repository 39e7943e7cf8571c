// Relies on internal kotlinx.coroutines and stdlib declarations.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs the block in the current call frame with the completion's thread context installed
 * and resumes the completion unless the block suspended.
 */
internal fun <T> (suspend () -> T).startUndispatched(completion: Continuation<T>) {
    // Resume through the continuation returned here, not the raw completion, so a debug probe that
    // wraps it also sees the result.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The completion's thread context is installed only while the block runs synchronously. It
        // is restored in finally so the caller's thread is left unchanged after a return, a
        // suspension or a throw.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw goes to the completion rather than to the caller. The return keeps
        // the completion from being resumed a second time below.
        actualCompletion.resumeWithException(e)
        return
    }
    // On COROUTINE_SUSPENDED the block resumes the completion itself later, so resuming here would
    // complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

internal fun <R, T> (suspend R.() -> T).startUndispatched(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

/**
 * Runs the block in the current call frame without touching the thread context
 * and resumes the completion unless the block suspended.
 */
internal fun <T> (suspend () -> T).startUnintercepted(completion: Continuation<T>) {
    // Same flow as startUndispatched, but the caller's thread context stays in place.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        startCoroutineUninterceptedOrReturn(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

internal fun <R, T> (suspend R.() -> T).startUnintercepted(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

/**
 * Runs the block with this scope coroutine as its completion and returns its final state,
 * or [COROUTINE_SUSPENDED] if it suspended or still waits for children.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A thrown exception becomes an exceptional state, so it passes through makeCompletingOnce
        // like a normal result.
        CompletedExceptionally(e)
    }
    if (result !== COROUTINE_SUSPENDED) {
        val state = makeCompletingOnce(result)
        // COMPLETING_WAITING_CHILDREN means children are still running. The coroutine finishes
        // later, so the caller gets COROUTINE_SUSPENDED.
        if (state !== COMPLETING_WAITING_CHILDREN) {
            if (state is CompletedExceptionally) {
                // The final exceptional state is rethrown in the caller's frame.
                throw state.cause
            }
            return state.unboxState()
        }
    }
    return COROUTINE_SUSPENDED
}

/**
 * Like [startUndispatchedOrReturn], but a timeout of this very coroutine does not fail it:
 * the block's own result is returned instead.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturnIgnoreTimeout(receiver: R, block: suspend R.() -> T): Any? {
    var result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result !== COROUTINE_SUSPENDED) {
        val state = makeCompletingOnce(result)
        if (state !== COMPLETING_WAITING_CHILDREN) {
            if (state is CompletedExceptionally) {
                val exception = state.cause
                // Any other exception, or a timeout that belongs to another coroutine, still
                // propagates.
                if (exception !is TimeoutCancellationException || exception.coroutine !== this) {
                    throw exception
                }
                // If the block itself threw, its own exception wins over the timeout.
                if (result is CompletedExceptionally) {
                    throw result.cause
                }
            } else {
                result = state.unboxState()
            }
            // After this coroutine's own timeout, result is still the block's raw value.
            return result
        }
    }
    return COROUTINE_SUSPENDED
}
