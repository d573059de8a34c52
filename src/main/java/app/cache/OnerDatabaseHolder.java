/*
 * Holds one shared HomeCache behind synchronized static methods: getInstance builds it from a
 * Context on first use, setInstance swaps in another one, and releaseInstance (also reached
 * through resetInstance) closes it and clears the field so the next getInstance opens a fresh one.
 */
package app.cache;

import android.content.Context;

/**
 * このクラスはアプリDBを統合的に照会する
 * */

public final class OnerDatabaseHolder {
	
	/**
	 * 唯一のインスタンス
	 * */
    public static HomeCache instance = null;
    
    /**
     * DBを登録する
     * */
    public static synchronized void setInstance(HomeCache dbAdapter) {
    	// The identity check keeps a re-registration of the adapter already held from closing it.
    	if(null != OnerDatabaseHolder.instance && OnerDatabaseHolder.instance != dbAdapter)
    		OnerDatabaseHolder.instance.close();
    	OnerDatabaseHolder.instance = dbAdapter;
    }
    
    /**
     * DBを解除する
     * */
    public static synchronized void resetInstance() {
    	releaseInstance();
    }
    
    /**
     * DBのステータスを検証する
     * */
    public static synchronized boolean isInstanceActive() {
    	return (null != OnerDatabaseHolder.instance && OnerDatabaseHolder.instance.isOpen());
    }

    /**
     * 唯一のインスタンスを取得する
     * */
    public static synchronized HomeCache getInstance(Context context) {
        if (null == OnerDatabaseHolder.instance)
        	OnerDatabaseHolder.instance = new HomeCache(context);
        return OnerDatabaseHolder.instance;
    }

    /**
     * インスタンスを解除する
     * */
    public static synchronized void releaseInstance() {
    	if(null != instance)
    		instance.close();
    	instance = null;
    }
}
