package app.domain

import app.domain.model.InitDto
import kotlinx.coroutines.flow.Flow

/** The init configuration (GET v1/init); SessionRepository implements it. */
interface ConfigStore {
    /**
     * Callers collect the Flow to get the InitDto.
     */
    fun getConfig(): Flow<InitDto>
}
