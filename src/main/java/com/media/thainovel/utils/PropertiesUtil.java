/*
 * Reads configuration values from the api.properties resource on the class path. Each getter opens
 * the resource anew, loads all its entries, and returns one key's value; nothing is cached, so
 * every call rereads the file. The result is null when the key is absent or when reading throws
 * IOException. Only IOException is caught. For a missing resource, getResourceAsStream returns
 * null and load then throws NullPointerException, which reaches the caller.
 */
package com.media.thainovel.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
    public static  String getApiSecret(){
        Properties props = new Properties();
        String property = null;
        // try-with-resources closes the stream even when load throws.
        try(InputStream in = PropertiesUtil.class.getResourceAsStream("/assets/api.properties")){
            props.load(in);
            // getProperty returns null for a key the file lacks, and that null is what the method
            // returns.
            property = props.getProperty("Api_Secret");
        }catch (IOException ex){
            ex.printStackTrace();
        }
        return property;
    }

    /**
     * Same steps as getApiSecret with the key Api_BaseUrl; the getters below differ only in their
     * key.
     */
    public static  String getApiBaseUrl(){
        Properties props = new Properties();
        String property = null;
        try(InputStream in = PropertiesUtil.class.getResourceAsStream("/assets/api.properties")){
            props.load(in);
            property = props.getProperty("Api_BaseUrl");
        }catch (IOException ex){
            ex.printStackTrace();
        }
        return property;
    }


    public static  String getAppKey(){
        Properties props = new Properties();
        String property = null;
        try(InputStream in = PropertiesUtil.class.getResourceAsStream("/assets/api.properties")){
            props.load(in);
            property = props.getProperty("App_Key");
        }catch (IOException ex){
            ex.printStackTrace();
        }
        return property;
    }

    public static  String getPushHost(){
        Properties props = new Properties();
        String property = null;
        try(InputStream in = PropertiesUtil.class.getResourceAsStream("/assets/api.properties")){
            props.load(in);
            property = props.getProperty("Push_Host");
        }catch (IOException ex){
            ex.printStackTrace();
        }
        return property;
    }

    public static  String getAnalyticsHost(){
        Properties props = new Properties();
        String property = null;
        try(InputStream in = PropertiesUtil.class.getResourceAsStream("/assets/api.properties")){
            props.load(in);
            property = props.getProperty("Analytics_Host");
        }catch (IOException ex){
            ex.printStackTrace();
        }
        return property;
    }
}
