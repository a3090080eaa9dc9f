// Stand-in for JPush SDK internals: time spent on one page (activity), in seconds.
package cn.jpush.android.usage;

final class PageTime {
    final String name;
    final long duration;

    PageTime(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }
}
