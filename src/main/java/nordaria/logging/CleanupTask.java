/*
 * Runnable that runs the owner's deleteOldLogs on its own thread and hands any exception to
 * Logger.
 */
package nordaria.logging;

final class CleanupTask implements Runnable
{
    final LogCleaner owner;

    CleanupTask(LogCleaner o)
    {
        owner = o;
    }

    public final void run()
    {
        try
        {
            owner.deleteOldLogs();
        }
        catch(Exception e)
        {
            Logger.logException(e);
        }
    }
}
