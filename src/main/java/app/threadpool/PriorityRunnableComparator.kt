/*
 * Orders runnables with PriorityTask.compareTo; a plain runnable compared with a PriorityTask
 * sorts after it.
 */
package app.threadpool

class PriorityRunnableComparator : Comparator<Runnable> {


    override fun compare(o1: Runnable, o2: Runnable): Int {
        return if (o1 is PriorityTask) {
            o1.compareTo(o2)
        } else if (o2 is PriorityTask) {
            1
        } else {
            0
        }
    }
}
