package com.talnodex.offline.dao;

import com.talnodex.entity.RequestInfo;

import java.util.List;

/**
 * 请求Dao
 */
public interface RequestDao {

    /**
     * 保存请求实体
     *
     * @param requestInfo 请求实体
     * @return 是否保存成功
     */
    public boolean save(RequestInfo requestInfo);

    /**
     * 加载请求实体列表
     *
     * @return 请求实体列表
     */
    public List<RequestInfo> loadAll();

    /**
     * 将请求实体标记为离线请求
     *
     * @return 是否标记成功
     */
    public boolean markOffline(RequestInfo requestInfo);

    /**
     * 删除请求实体
     *
     * @return 是否删除成功
     */
    public boolean delete(RequestInfo requestInfo);

}
