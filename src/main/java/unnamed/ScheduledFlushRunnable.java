/*
 * Runs a scheduled flush under the owner's lock. Only when connection, writer and a non-empty
 * batch all exist does it flush the logger and post message 4 to the owner's handler.
 */
package unnamed;

final class ScheduledFlushRunnable implements Runnable {
	final LocationClient owner;
	private ScheduledFlushRunnable(final LocationClient owner) {
		this.owner = owner;
	}

	ScheduledFlushRunnable(final LocationClient owner, byte ignored) {
		this(owner);
	}

	@Override
	public final void run() {
		synchronized (owner.lock) {
			// Cleared first, inside the lock, so a new flush can be scheduled even when this run
			// finds nothing to send.
			owner.flushScheduled = false;
			if (owner.connection != null && owner.writer != null
					&& owner.batch != null && owner.batch.size() > 0) {
				LocationLogger.flush();
				owner.handler.obtainMessage(4).sendToTarget();
			}
		}
	}
}
