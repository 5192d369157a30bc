package lookup

object ConfigLookup {
    fun getOrNull(config: Map<String, Any?>, key: String): Any? {
        return config[key]
    }
}
