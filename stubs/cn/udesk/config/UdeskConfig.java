package cn.udesk.config;

import java.util.Map;

/**
 * Stand-in for the Udesk SDK's chat settings, which no registry serves: the user's details.
 */
public class UdeskConfig {

    public final Map<String, String> defaultUserInfo;

    private UdeskConfig(Map<String, String> defaultUserInfo) {
        this.defaultUserInfo = defaultUserInfo;
    }

    public static class Builder {

        private Map<String, String> defaultUserInfo;

        /**
         * Sole setter here, whereas Udesk's builder offers many other chat settings.
         */
        public Builder setdefaultUserInfo(Map<String, String> defaultUserInfo) {
            this.defaultUserInfo = defaultUserInfo;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(defaultUserInfo);
        }
    }
}
