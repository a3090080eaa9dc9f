// Stand-in for JPush SDK internals: notification builders by id; none custom is registered, so every id gets the basic one.
package cn.jpush.android.usage;

final class NotificationBuilderManager {
    private static final NotificationBuilder basic = new NotificationBuilder();

    static NotificationBuilder getBuilder(int id) {
        return basic;
    }

    static boolean isCustomBuilder(int id) {
        return false;
    }
}
