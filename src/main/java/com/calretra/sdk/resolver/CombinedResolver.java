/*
 * Presents several child resolvers as one resolver. resolve fans a payload out to every child,
 * giving each child a subtask with its own random UUID, and records a ResolverTask in
 * tasksInFlight under the caller's UUID. Child callbacks arrive with subtask UUIDs, and
 * findFromSubTaskUUID maps each one back to its parent task. The start event is forwarded only
 * while the task is still CREATED. The first child content finishes the task. An error is
 * forwarded only once all subtasks are UNRESOLVABLE or ERROR. Finishing removes the task, so later
 * child callbacks for it are dropped.
 */
package com.calretra.sdk.resolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CombinedResolver extends BaseResolver {

    /**
     * Sorted by ascending priority in the constructor; isResolvable, start, stop and release all
     * walk it in that order.
     */
    private final List<ScanResultResolver> resultResolvers = new ArrayList<ScanResultResolver>();
    /**
     * Keyed by the UUID the caller passed to resolve; entries are removed when content arrives or
     * when a child error completes the task.
     */
    private final Map<UUID, ResolverTask> tasksInFlight = new ConcurrentHashMap<UUID, ResolverTask>();
    /**
     * Registered on every child in the constructor, so all child events pass through here.
     */
    private final ResolverListener resolverListener = new ResolverListener() {

        @Override
        public void onResolveStart(UUID uuid, ScanResultResolver scanResultResolver, Payload payload, Resolvable resolvable) {
            ResolverTask resolverTask = findFromSubTaskUUID(uuid);
            if (resolverTask == null) { //task is already removed
                return;
            }

            ResolverSubTask subTask = resolverTask.subtasks.get(uuid);
            // The state is read before this subtask is updated, so only the first resolvable start
            // is forwarded. E.g. with three children: the first reports NO and is not forwarded.
            // The second reports LOCAL while the state is still CREATED, so it is forwarded. The
            // third reports SERVER after the state has become STARTED, so it is not forwarded.
            boolean sendResolvable = resolverTask.getState() == ResolverState.CREATED;
            if (resolvable.isResolvable()) {
                subTask.resolverState = ResolverState.STARTED;
            } else {
                subTask.resolverState = ResolverState.UNRESOLVABLE;
            }

            if (sendResolvable && resolvable.isResolvable()) {
                notifyOnResolverStart(resolverTask.uuid, payload, resolvable);
            }
        }

        @Override
        public void onResolvedContent(UUID uuid, ScanResultResolver scanResultResolver, ResolvedContent resolvedContent) {
            ResolverTask resolverTask = findFromSubTaskUUID(uuid);
            if (resolverTask == null) { //task is already removed
                return;
            }
            // Removing before notifying means content from another child for the same task finds
            // no task and is dropped, so each task reports content at most once.
            tasksInFlight.remove(resolverTask.uuid);
            notifyOnResolvedContent(resolverTask.uuid, resolvedContent);
        }

        @Override
        public void onResolverError(UUID uuid, ScanResultResolver scanResultResolver, ResolverError resolverError) {
            ResolverTask resolverTask = findFromSubTaskUUID(uuid);
            if (resolverTask == null) { //task is already removed
                return;
            }
            // Marks only this subtask; the parent reports an error only when isCompleted holds,
            // and it passes on this last child's error.
            resolverTask.subtasks.get(uuid).resolverState = ResolverState.ERROR;
            if (resolverTask.isCompleted()) {
                tasksInFlight.remove(resolverTask.uuid);
                notifyOnResolverError(resolverTask.uuid, resolverError);
            }
        }

    };

    /**
     * Rejects duplicate child priorities with IllegalArgumentException, because resolve pairs each
     * subtask with its child by priority.
     */
    public CombinedResolver(int priority, ScanResultResolver... resolvers) {
        super(priority);
        Set<Integer> uniquePriorities = new TreeSet<Integer>();
        for (ScanResultResolver resolver : resolvers) {
            int resolverPriority = resolver.priority();
            if (uniquePriorities.contains(resolverPriority)) {
                throw new IllegalArgumentException("Each resolver should have unique priority!. Given: " + resolverPriority);
            }
            uniquePriorities.add(resolverPriority);
            resolver.addResolverListener(resolverListener);
            resultResolvers.add(resolver);
        }

        // Compares explicitly instead of subtracting, so extreme values such as Integer.MIN_VALUE
        // and Integer.MAX_VALUE still sort correctly.
        Collections.sort(resultResolvers, new Comparator<ScanResultResolver>() {
            @Override
            public int compare(ScanResultResolver resolver1, ScanResultResolver resolver2) {
                int priority1 = resolver1.priority();
                int priority2 = resolver2.priority();
                return priority1 < priority2 ? -1 : (priority1 == priority2 ? 0 : 1);
            }
        });
    }

    @Override
    public Resolvable isResolvable(Payload payload) {
        for (ScanResultResolver scanResultResolver : resultResolvers) {
            Resolvable resolvable = scanResultResolver.isResolvable(payload);
            if (resolvable != Resolvable.NO) {
                return resolvable;
            }
        }
        return Resolvable.NO;
    }

    @Override
    public boolean resolve(Payload payload, UUID uuid) {
        boolean resolved = false;

        Map<UUID, ResolverSubTask> initialSubTasksMap = new HashMap<UUID, ResolverSubTask>();
        for (ScanResultResolver resolver : resultResolvers) {
            UUID recordUUID = UUID.randomUUID();
            initialSubTasksMap.put(recordUUID, new ResolverSubTask(recordUUID, resolver.priority(), ResolverState.CREATED));
        }

        ResolverTask resolverTask = new ResolverTask(uuid, payload, initialSubTasksMap);
        // The task is registered before any child's resolve runs, so callbacks fired synchronously
        // inside a child's resolve can still find it.
        tasksInFlight.put(uuid, resolverTask);

        for (ScanResultResolver resolver : resultResolvers) {
            for (ResolverSubTask subTask: initialSubTasksMap.values()) {
                // The priority match selects the one subtask created for this child; unique
                // priorities guarantee exactly one match.
                if (subTask.resolverPriority == resolver.priority() && resolver.resolve(payload, subTask.uuid)) {
                    resolved = true;
                }
            }
        }
        return resolved;
    }

    @Override
    public void start() {
        for (ScanResultResolver resolver : resultResolvers) {
            resolver.start();
        }
    }

    @Override
    public void stop() {
        for (ScanResultResolver resolver : resultResolvers) {
            resolver.stop();
        }
    }

    @Override
    public void release() {
        for (ScanResultResolver resolver : resultResolvers) {
            resolver.release();
        }
    }

    /**
     * Linear scan over the tasks in flight; returns null when the subtask's task has already
     * finished or the UUID is unknown.
     */
    ResolverTask findFromSubTaskUUID(UUID uuid) {
        for (Map.Entry<UUID, ResolverTask> entry : tasksInFlight.entrySet()) {
            ResolverTask item = entry.getValue();
            if (item.subtasks.containsKey(uuid)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Used both as a subtask state and, through getState, as the aggregated task state.
     */
    enum ResolverState {
        CREATED,
        STARTED,
        UNRESOLVABLE,
        ERROR
    }

    private static class ResolverTask {
        final UUID uuid;
        final Payload payload;
        final Map<UUID, ResolverSubTask> subtasks;

        ResolverTask(UUID uuid, Payload payload, Map<UUID, ResolverSubTask> subtasks) {
            this.uuid = uuid;
            this.payload = payload;
            this.subtasks = subtasks;
        }

        /**
         * Precedence: any STARTED wins, then any CREATED, then all UNRESOLVABLE, then all ERROR. A
         * mix of only UNRESOLVABLE and ERROR falls back to CREATED, e.g. {UNRESOLVABLE, ERROR}
         * gives CREATED. An empty map gives UNRESOLVABLE, because 0 equals 0.
         */
        public ResolverState getState() {
            int count = subtasks.size();
            int countUnresolvableTasks = 0;
            int countErrorTasks = 0;
            int countCreatedTasks = 0;
            int countStartedTasks = 0;
            for (ResolverSubTask subTask : subtasks.values()) {
                switch (subTask.resolverState) {
                    case CREATED:
                        countCreatedTasks++;
                        break;
                    case STARTED:
                        countStartedTasks++;
                        break;
                    case UNRESOLVABLE:
                        countUnresolvableTasks++;
                        break;
                    case ERROR:
                        countErrorTasks++;
                        break;
                }
            }
            if (countStartedTasks > 0) {
                return ResolverState.STARTED;
            } else if (countCreatedTasks > 0) {
                return ResolverState.CREATED;
            } else if (countUnresolvableTasks == count) {
                return ResolverState.UNRESOLVABLE;
            } else if (countErrorTasks == count) {
                return ResolverState.ERROR;
            } else {
                return ResolverState.CREATED;
            }
        }

        /**
         * True when every subtask is UNRESOLVABLE or ERROR; an empty map also gives true.
         */
        boolean isCompleted() {
            int count = subtasks.size();
            int countCompletedTasks = 0;
            for (ResolverSubTask subTask : subtasks.values()) {
                switch (subTask.resolverState) {
                    case UNRESOLVABLE:
                    case ERROR:
                        countCompletedTasks++;
                        break;
                }
            }
            return count == countCompletedTasks;
        }
    }

    private static class ResolverSubTask {
        final UUID uuid;
        final int resolverPriority;
        /**
         * The only mutable field, changed by the listener callbacks as children report back.
         */
        ResolverState resolverState;

        ResolverSubTask(UUID uuid, int resolverPriority, ResolverState resolverState) {
            this.uuid = uuid;
            this.resolverPriority = resolverPriority;
            this.resolverState = resolverState;
        }
    }
}
