package bolts.bolts;

/**
 * Represents an operation that will be scheduled to continue a task when the task is completed.
 * 
 * @param <TTaskResult>
 *          The type of the result of the task which we will be continuing with this operator.
 * @param <TContinuationResult>
 *          The type of the result of this operator.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
  /**
   * @param task
   *          The previously completed task. Calling {@link Task#getResult} will return the result
   *          of the previous task or throw an error if the task failed.
   *          <p/>
   *          The previous task is guaranteed to be complete at the time of this method being
   *          called. You have the option of returning a {@link Task}, in which case the task
   *          returned by
   *          {@link Task#continueWith(Continuation)} or {@link Task#continueWithTask(Continuation)}
   *          will not be marked as complete until that task completes.
   * @return Either a {@link Task} that will complete or an instance of {@link TContinuationResult}
   *         to have the returned task complete with that result.
   * @throws Exception
   *           An {@link Exception} that will be forwarded to the {@link Task} returned by
   *           {@link Task#continueWith(Continuation)} or
   *           {@link Task#continueWithTask(Continuation)}.
   */
  TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
