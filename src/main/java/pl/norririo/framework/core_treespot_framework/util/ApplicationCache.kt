package pl.norririo.framework.core_treespot_framework.util

/**Values remembered for the life of the application process; every instance shares them.*/
class ApplicationCache {

    fun contains(value: String): Boolean = synchronized(values) { values.contains(value) }

    fun add(value: String) {
        synchronized(values) { values.add(value) }
    }

    fun clear() {
        synchronized(values) { values.clear() }
    }

    companion object {
        private val values = HashSet<String>()
    }
}
