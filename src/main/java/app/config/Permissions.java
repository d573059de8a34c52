package app.config;

/** 權限的名稱 */
public final class Permissions {

    /** 通知訊息 */
    public static final class Messaging {
        /** 收訊息 */
        public static final String messagePermission = "com.galdador.oner.permission.C2D_MESSAGE";
    }
}
