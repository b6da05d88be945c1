/*
 * Holds one static label provider shared by every caller: setLabelProvider replaces it,
 * getLabelProvider returns it, and bindChatLabel hands the nickname and label views to it. In the
 * fallback paths only the nickname view is written, and the label view is left as it was.
 */
package com.rensavio.lorvoro.sdk.chatlabel;

import android.widget.TextView;

import com.rensavio.lorvoro.sdk.LorvoroSDK;
import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.lang.reflect.Method;

public class ChatLabelHelper {
    /**
     * Null until setLabelProvider is called; null makes bindChatLabel write the plain name.
     */
    private static Object labelProvider;

    public static Object getLabelProvider() {
        return labelProvider;
    }

    // The provider's "loadChatLabel" is called reflectively; the plain name is shown when there is none or it fails.
    public static void bindChatLabel(TextView tvNick, TextView tvLabel, BaseInfo baseInfo, CharSequence orignName) {
        if (labelProvider == null || baseInfo == null) {
            tvNick.setText(StringUtil.nullToEmpty(orignName));
        } else {
            Class<?> clazz = labelProvider.getClass();
            try {
                // getDeclaredMethod finds only a method declared on the provider's own class,
                // whose third parameter is the SDK's configured BaseInfo class; baseInfo.toProxy()
                // is passed as that argument.
                Method method = clazz.getDeclaredMethod("loadChatLabel", TextView.class, TextView.class, LorvoroSDK.getInstance().getBaseInfoClass());
                method.invoke(labelProvider, tvNick, tvLabel, baseInfo.toProxy());
            } catch (Exception e) {
                e.printStackTrace();
                // The nested try keeps a failing setText in the fallback from escaping the method.
                try {
                    tvNick.setText(StringUtil.nullToEmpty(orignName));
                } catch (Exception e1) {
                    e1.fillInStackTrace();
                }
            }
        }
    }

    public static void setLabelProvider(Object providerObject) {
        ChatLabelHelper.labelProvider = providerObject;
    }
}
