// Stand-in for JPush's TagAliasCallback: the result of setting an alias (code 0 = success).
package cn.jpush.android.usage;

import java.util.Set;

public interface h {
    void a(int code, String alias, Set<String> tags);
}
