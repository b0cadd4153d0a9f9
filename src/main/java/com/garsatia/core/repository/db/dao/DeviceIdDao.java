/*
 * Contract for storing device identifier records and reading back the newest one.
 */
package com.garsatia.core.repository.db.dao;

import com.garsatia.core.repository.db.entities.DeviceIdEntity;

public interface DeviceIdDao {
    void insert(DeviceIdEntity fingerprint);

    DeviceIdEntity getLatest();
}
