package service

/**
 * The client held by BrushFilters.instance; nothing reads a member of it.
 */
class ServiceClient
