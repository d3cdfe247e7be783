package config;

/**
 * Addresses of the plugin server.
 */
public class ServerConfig {

    /**
     * 插件更新查询：POST {"sdkParamList":[{"sdkId","sdkVersion","featureValue"}], ...公参}，回
     * {"code":"0","data":{"<sdkId>":[升级包...]}}。A test points it at a server on this machine.
     */
    public static String SDK_UPDATE_URL = "https://lightload-api.example/client/sdk/update.do";
}
