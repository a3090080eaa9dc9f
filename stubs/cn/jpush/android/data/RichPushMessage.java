// Stand-in for JPush SDK internals: a push message with a rich (HTML) page.
package cn.jpush.android.data;

import java.util.List;

public class RichPushMessage extends PushMessage {
    public String richContent;
    public String showUrl;
    public List<String> mediaPaths;

    @Override
    public boolean isRich() {
        return showUrl != null && showUrl.length() > 0;
    }
}
