/*
 * Tests JobScheduler: queued jobs run by priority and then by arrival, cancelled jobs never run,
 * blocking jobs keep their failure, and persistent jobs survive a shut down. A gated blocker job
 * holds the scheduler busy, so the other jobs wait in the queue before any of them starts. The
 * shared static ran list records run order, so each test that checks it clears it first. Job
 * listeners report done, cancelled or interrupted events, and one latch lets a test wait until the
 * last expected job finishes.
 */
package gr.cydetro.utils;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class JobSchedulerTest {

    /** Records the order in which jobs run. */
    static final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Waits on gate, for up to five seconds, when one is set, and then records its name. This lets
     * a test choose when the job finishes.
     */
    static class NamedJob extends Job {
        final String name;
        CountDownLatch gate;

        NamedJob(String name, int priority) {
            this.name = name;
            setPriority(priority);
        }

        public Object execute() {
            if (gate != null) {
                try {
                    gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // When the wait is interrupted, the job returns without recording its name.
                    return null;
                }
            }
            ran.add(name);
            return name + "-done";
        }

        protected void cancel() {
        }

        protected void interrupt() {
        }
    }

    /** A job the scheduler keeps over a shut down. */
    public static class SavedJob extends PersistentJob {
        public SavedJob() {
        }

        public Object execute() {
            // Records its priority, so the test can see that the restored job kept the priority it
            // had when it was saved.
            ran.add("saved-" + getPriority());
            return null;
        }

        protected void cancel() {
        }

        protected void interrupt() {
        }
    }

    /**
     * Records callbacks in the order they come. The latch opens on the first jobDone, so a test
     * can wait for one particular job to finish.
     */
    private static class Events implements JobListener {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);

        public void jobDone(JobEvent e) {
            events.add("done");
            done.countDown();
        }

        public void jobCancelled(JobEvent e) {
            events.add("cancelled");
        }

        public void jobInterrupted(JobEvent e) {
            events.add("interrupted");
        }

        public void progressChanged(ProgressEvent evt) {
        }
    }

    @Test
    void queuedJobsRunByPriorityThenArrivalAndCancelledOnesNever() throws Exception {
        ran.clear();
        JobScheduler s = new JobScheduler(1, 1, 1, TimeUnit.SECONDS, "test");
        NamedJob blocker = new NamedJob("blocker", Job.NORMAL_PRIORITY);
        blocker.gate = new CountDownLatch(1);
        assertTrue(s.execute(blocker, false));
        // Waits until the blocker has really started, so every later job queues behind it instead
        // of competing for a worker.
        while (!blocker.isBeingProcessed()) {
            Thread.sleep(5);
        }
        NamedJob low = new NamedJob("low", Job.LOW_PRIORITY);
        NamedJob normal1 = new NamedJob("normal1", Job.NORMAL_PRIORITY);
        NamedJob normal2 = new NamedJob("normal2", Job.NORMAL_PRIORITY);
        NamedJob urgent = new NamedJob("urgent", Job.URGENT_PRIORITY);
        NamedJob dropped = new NamedJob("dropped", Job.HIGH_PRIORITY);
        Events droppedEvents = new Events();
        dropped.addProgressListener(droppedEvents);
        Events lastEvents = new Events();
        // low has the lowest priority and runs last, so its done event means all the other kept
        // jobs have finished.
        low.addProgressListener(lastEvents);
        // Submitted as low, normal1, dropped, normal2, urgent. The expected run order is urgent,
        // normal1, normal2, low: priority first, then arrival among equals.
        for (NamedJob j : new NamedJob[] {low, normal1, dropped, normal2, urgent}) {
            s.execute(j, false);
        }
        s.cancel(dropped);
        // A job cancelled while still queued is refused when submitted again.
        assertFalse(s.execute(dropped, false), "a cancelled job is not run again");
        blocker.gate.countDown();

        assertTrue(lastEvents.done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("blocker", "urgent", "normal1", "normal2", "low"), ran);
        // The cancelled job's listener hears only the cancellation, never done.
        assertEquals(List.of("cancelled"), droppedEvents.events);
        assertTrue(dropped.isCancelled());
        assertEquals("low-done", low.getResult());
        assertEquals(100f, low.getProgress());
        s.shutDown(JobScheduler.SHUTDOWN_AFTER_ALL_PENDING_JOBS_ARE_PROCESSED, 2000);
        assertFalse(s.execute(new NamedJob("late", 1), false), "no jobs after shut down");
    }

    @Test
    void blockingJobRunsOnCallerAndKeepsItsFailure() {
        JobScheduler s = new JobScheduler(1, 1, 1, TimeUnit.SECONDS);
        Job failing = Job.createJobFor(() -> {
            throw new IllegalStateException("boom");
        });
        Events ev = new Events();
        failing.addProgressListener(ev);
        // With blocking set to true, the job has finished by the time execute returns. Its
        // exception is kept in getException, and listeners still get done rather than another
        // event.
        assertTrue(s.execute(failing, true));
        assertTrue(failing.isDone());
        assertTrue(failing.getException() instanceof IllegalStateException);
        assertEquals(List.of("done"), ev.events);
        s.shutDown(JobScheduler.SHUTDOWN_IMMEDIATELY, 0);
    }

    @Test
    void persistentJobsQueuedAtShutDownAreSavedAndResumed() throws Exception {
        ran.clear();
        JobScheduler s = new JobScheduler(1, 1, 1, TimeUnit.SECONDS);
        NamedJob blocker = new NamedJob("blocker", Job.NORMAL_PRIORITY);
        blocker.gate = new CountDownLatch(1);
        // The blocker keeps saved and transient queued until the immediate shut down.
        s.execute(blocker, false);
        SavedJob saved = new SavedJob();
        saved.setPriority(Job.HIGH_PRIORITY);
        s.execute(saved, false);
        s.execute(new NamedJob("transient", Job.NORMAL_PRIORITY), false);

        // The third argument true makes shutDown return the saved state as a PrimitiveHashMap.
        PrimitiveHashMap state = s.shutDown(JobScheduler.SHUTDOWN_IMMEDIATELY, 2000, true);
        blocker.gate.countDown();

        // The state goes through Java serialization, as it would between runs.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(state);
        }
        StorageStructure restored;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            restored = (StorageStructure) in.readObject();
        }
        ran.clear();
        JobScheduler next = new JobScheduler(1, 1, 1, TimeUnit.SECONDS);
        // The next scheduler is given the restored state. shutDown, waiting for pending jobs, then
        // lets the restored job run before returning.
        next.setState(restored);
        next.shutDown(JobScheduler.SHUTDOWN_AFTER_ALL_PENDING_JOBS_ARE_PROCESSED, 5000);
        // Only the persistent job comes back, with its priority; the transient NamedJob is not
        // saved.
        assertEquals(List.of("saved-" + Job.HIGH_PRIORITY), ran);
    }
}
