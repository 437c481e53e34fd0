/*
 * Holds three constant domain name strings for use elsewhere in the app.
 */
package it.hnl.oncotalk.oncotalk;

public class Configuration {

    public static final String domainOncoTalk = "oncotalk";
    public static final String domainEmaTalk = "ematalk";
    public static final String domainNeurologyTalk = "neurologytalk";
}
