/*
 * Wraps an ORMLite Dao for SearchKeyBean rows, fetched once from DataSqliteOpenHelper when the
 * object is built. Every call goes through that nullable dao. If the lookup failed, writes do
 * nothing and queryAll returns null. SQL errors are printed and not rethrown, so callers cannot
 * tell success from failure.
 */
package com.app.ganggoubao.dao

import android.content.Context
import com.app.ganggoubao.model.SearchKeyBean
import com.app.ganggoubao.utils.DataSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import java.sql.SQLException

class SearchKeyDao(context: Context) {
    /**
     * Stays null when getDao throws, which is why the other methods call through it with ?.
     */
    private var mSearchKeyDao: Dao<SearchKeyBean, Int>? = null

    init {
        try {
            mSearchKeyDao = DataSqliteOpenHelper.getInstance(context).getDao(SearchKeyBean::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * 添加 , dao提供两者的操作, 本质是否update, 都要看ID是否存在, 如果ID存在, 就更新一下, 如果ID不存在, 就创建
     * @param data 搜索关键词
     */
    fun create(data: SearchKeyBean) {
        try {
            mSearchKeyDao?.createOrUpdate(data)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * 插入如果已经插入过了, 就不要重复插入了
     */
    fun insert(data: SearchKeyBean) {
        try {
            mSearchKeyDao?.createIfNotExists(data)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * 删除搜索内容
     */
    fun delete(data: SearchKeyBean) {
        try {
            mSearchKeyDao?.delete(data)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    fun deleteAll() {
        try {
            // The table is read in full and that collection is deleted. The !! turns a null dao
            // into an exception, which the catch absorbs along with any SQL error.
            mSearchKeyDao!!.delete(mSearchKeyDao!!.queryForAll())
        }catch (e:Exception){

        }
    }

    /**
     * 查询所有
     */
    fun queryAll(): List<SearchKeyBean>? {
        // This null is returned when the dao is missing or the query throws. Otherwise the result
        // is the list, which may be empty.
        var list: List<SearchKeyBean>? = null
        try {
            list = mSearchKeyDao?.queryForAll()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return list
    }
}
