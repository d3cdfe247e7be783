package config;

/**
 * Addresses of the plugin server.
 */
public class ServerConfig {

    /**
     * 插件更新查询：POST {"sdkParamList":[{"sdkId","sdkVersion","featureValue"}], ...公参}，回
     * {"code":"0","data":{"<sdkId>":[升级包...]}}。The hot_word_server setting points its host at a server on
     * this machine (BrowserDataPersistHelper.resolveServerUrl).
     */
    public static final String SDK_UPDATE_URL = "https://lightload-api.example/client/sdk/update.do";
}
