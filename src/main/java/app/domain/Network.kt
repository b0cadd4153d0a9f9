package app.domain

/** The type ConfigDataSource is bound under. */
interface Network
