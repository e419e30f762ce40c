/*
 * Fetches a VAST ad document from a tag URL and walks every Ad element. Each ad with an mp4 media
 * file becomes an AdInformation holding the video URL, the skip offset in seconds and a map of
 * tracking URLs. Wrapper elements add follow-up tag URLs to adPODVASTUrls, and the constructor
 * keeps parsing those until the list runs out. Results from every fetched document collect in
 * adInformationList. All work runs synchronously inside the constructor, so the list is complete
 * once construction returns.
 */
package com.raldenix.mobile.chromecast.lib;

import android.os.StrictMode;

import com.raldenix.mobile.chromecast.models.AdInformation;
import com.raldenix.mobile.chromecast.models.AppConstants;
import com.raldenix.mobile.utility.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import static com.raldenix.mobile.chromecast.models.AppConstants.COMPLETE;
import static com.raldenix.mobile.chromecast.models.AppConstants.ERROR;
import static com.raldenix.mobile.chromecast.models.AppConstants.FIRST_QUARTILE;
import static com.raldenix.mobile.chromecast.models.AppConstants.IMPRESSION;
import static com.raldenix.mobile.chromecast.models.AppConstants.MID_POINT;
import static com.raldenix.mobile.chromecast.models.AppConstants.PAUSE;
import static com.raldenix.mobile.chromecast.models.AppConstants.RESUME;
import static com.raldenix.mobile.chromecast.models.AppConstants.SKIP;
import static com.raldenix.mobile.chromecast.models.AppConstants.START;
import static com.raldenix.mobile.chromecast.models.AppConstants.THIRD_QUARTILE;

public class ParseVWAdUrl {

    /**
     * Tag URLs taken from Wrapper/VASTAdTagURI elements, in the order they were found; parseXml
     * appends to it and the constructor's loop reads from it.
     */
    private ArrayList<String> adPODVASTUrls = new ArrayList<String>();
    /**
     * Results from all parsed documents, in the order their Ad elements were met.
     */
    private ArrayList<AdInformation> adInformationList = new ArrayList<AdInformation>();

    /**
     * Parses the given tag first, then each wrapper URL collected along the way.
     */
    public ParseVWAdUrl(String adTagUrl) {
        parseXml(adTagUrl);

        if(adPODVASTUrls.size() > 0) {// MEANING A 2ND VAST TAG FOUND
            // The bound is re-read on every pass, so URLs appended while a wrapper is being parsed
            // are fetched as well; for example, tag A yielding wrapper B, whose document yields
            // wrapper C, gives three fetches in the order A, B, C.
            for(int i = 0; i < adPODVASTUrls.size(); i++) {
                parseXml(adPODVASTUrls.get(i));
            }
        }
    }

    /**
     * Returns the internal list itself, so a caller that modifies it changes this parser's
     * results.
     */
    public ArrayList<AdInformation> getAdInformationList() {
        return adInformationList;
    }

    /**
     * Fetches one document and appends its parsed ads and wrapper URLs to the two fields; any
     * exception from the tag lookup onward ends in the catch below, adding nothing further for
     * this document.
     */
    private synchronized void parseXml(String adTagUrl) {
        XMLParser parser = new XMLParser();
        // Replaces the calling thread's StrictMode policy with one that permits everything before
        // the fetch; the relaxed policy stays in effect on that thread after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        JSonParser jSonParser = new JSonParser(adTagUrl);
        String xml = jSonParser.fetchJSON();
        Document doc = parser.getDomElement(xml); // getting DOM element
        try {
                // getElementsByTagName searches all descendants, so Ad elements at any depth are
                // visited in document order.
                NodeList nl = doc.getElementsByTagName("Ad");
                // Filled per Ad: Error and Impression first, then tracking events, and it is
                // handed to AdInformation before being replaced below.
                HashMap<String, String> trackingEventsHashMap = new HashMap<String, String>();

                for (int nodeIndex = 0; nodeIndex < nl.getLength(); nodeIndex++) {
                    Element eAd = (Element) nl.item(nodeIndex);

                    NodeList nlInLine = eAd.getElementsByTagName("InLine");

                    // Only the first Error and the first Impression element of the ad are stored;
                    // any later ones are ignored.
                    NodeList nlError = eAd.getElementsByTagName("Error");
                    if (nlError.getLength() > 0) {
                        trackingEventsHashMap.put(ERROR, String.valueOf(nlError.item(0).getTextContent()));
                        LogUtil.getInstance().e(ERROR + nlError.getLength(), nlError.item(0).getTextContent() + "==" + nlError.item(0).getNodeName());
                    }

                    NodeList nlImpression = eAd.getElementsByTagName("Impression");
                    if (nlImpression.getLength() > 0) {
                        trackingEventsHashMap.put(IMPRESSION, String.valueOf(nlImpression.item(0).getTextContent()));
                        LogUtil.getInstance().e(IMPRESSION + nlImpression.getLength(), nlImpression.item(0).getTextContent() + "==" + nlImpression.item(0).getNodeName());
                    }

                    // Reset for each Ad so a previous ad's media URL or skip time cannot carry
                    // over.
                    String adURI = "";
                    int skipTime = 0;
                    // With several InLine or Linear elements, the last one parsed decides
                    // skipTime, and a repeated tracking event overwrites the earlier URL under the
                    // same key.
                    for (int inlineIndex = 0; inlineIndex < nlInLine.getLength(); inlineIndex++) {
                        Element eInline = (Element) nlInLine.item(inlineIndex);
                        NodeList nlLinear = eInline.getElementsByTagName("Linear");
                        for (int linearIndex = 0; linearIndex < nlLinear.getLength(); linearIndex++) {
                            Element eLinear = (Element) nlLinear.item(linearIndex);
                            Node nNodeLinear = nlLinear.item(linearIndex);
                            if (nNodeLinear.getNodeType() == Node.ELEMENT_NODE) {
                                LogUtil.getInstance().e("SKIP_DURATION", "" + eLinear.getAttribute("skipoffset"));
                                try {
                                    // The helper returns 0 for a value it cannot read as
                                    // colon-separated seconds, such as 10%; the catch also falls
                                    // back to 0 if the call throws.
                                    skipTime = AppConstants.getSkipDurationFromString(eLinear.getAttribute("skipoffset"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    skipTime = 0;
                                }
                            }

                            LogUtil.getInstance().i("getLocalName", linearIndex + "==" + eLinear.getChildNodes().getLength());
                            NodeList nlTracking = eLinear.getElementsByTagName("Tracking");
                            for (int trackIndex = 0; trackIndex < nlTracking.getLength(); trackIndex++) {
                                Element elementTracking = (Element) nlTracking.item(trackIndex);
                                Node nNodeTracking = nlTracking.item(trackIndex);
                                if (nNodeTracking.getNodeType() == Node.ELEMENT_NODE) {
                                    LogUtil.getInstance().d("elementTracking", trackIndex + "===" + elementTracking.getAttribute("event"));
                                    // Event names match the constants in any letter case; other
                                    // events, such as creativeView, are not stored.
                                    if(elementTracking.getAttribute("event").equalsIgnoreCase(START)) {
                                        trackingEventsHashMap.put(START, String.valueOf(elementTracking.getTextContent()));
                                        LogUtil.getInstance().i("elementTracking" + trackIndex, elementTracking.getTextContent() + "===" + elementTracking.getAttribute("event"));
                                    } else if(elementTracking.getAttribute("event").equalsIgnoreCase(FIRST_QUARTILE)) {
                                        trackingEventsHashMap.put(FIRST_QUARTILE, String.valueOf(elementTracking.getTextContent()));
                                        LogUtil.getInstance().i("elementTracking" + trackIndex, elementTracking.getTextContent() + "===" + elementTracking.getAttribute("event"));
                                    } else if(elementTracking.getAttribute("event").equalsIgnoreCase(MID_POINT)) {
                                        trackingEventsHashMap.put(MID_POINT, String.valueOf(elementTracking.getTextContent()));
                                        LogUtil.getInstance().i("elementTracking" + trackIndex, elementTracking.getTextContent() + "===" + elementTracking.getAttribute("event"));
                                    } else if(elementTracking.getAttribute("event").equalsIgnoreCase(THIRD_QUARTILE)) {
                                        trackingEventsHashMap.put(THIRD_QUARTILE, String.valueOf(elementTracking.getTextContent()));
                                        LogUtil.getInstance().i("elementTracking" + trackIndex, elementTracking.getTextContent() + "===" + elementTracking.getAttribute("event"));
                                    } else if(elementTracking.getAttribute("event").equalsIgnoreCase(COMPLETE)) {
                                        trackingEventsHashMap.put(COMPLETE, String.valueOf(elementTracking.getTextContent()));
                                        LogUtil.getInstance().i("elementTracking" + trackIndex, elementTracking.getTextContent() + "===" + elementTracking.getAttribute("event"));
                                    } else if(elementTracking.getAttribute("event").equalsIgnoreCase(PAUSE)) {
                                        trackingEventsHashMap.put(PAUSE, String.valueOf(elementTracking.getTextContent()));
                                        LogUtil.getInstance().i("elementTracking" + trackIndex, elementTracking.getTextContent() + "===" + elementTracking.getAttribute("event"));
                                    } else if(elementTracking.getAttribute("event").equalsIgnoreCase(RESUME)) {
                                        trackingEventsHashMap.put(RESUME, String.valueOf(elementTracking.getTextContent()));
                                        LogUtil.getInstance().i("elementTracking" + trackIndex, elementTracking.getTextContent() + "===" + elementTracking.getAttribute("event"));
                                    } else if(elementTracking.getAttribute("event").equalsIgnoreCase(SKIP)) {
                                        trackingEventsHashMap.put(SKIP, String.valueOf(elementTracking.getTextContent()));
                                        LogUtil.getInstance().i("elementTracking" + trackIndex, elementTracking.getTextContent() + "===" + elementTracking.getAttribute("event"));
                                    }
                                }
                            }
                        }
                        NodeList nlMediaFiles = eInline.getElementsByTagName("MediaFile");
                        // Takes the first MediaFile whose type is video/mp4 in any case; the break
                        // leaves only this loop, so a later InLine with an mp4 file replaces
                        // adURI.
                        for (int mediaIndex = 0; mediaIndex < nlMediaFiles.getLength(); mediaIndex++) {
                            Element eMediaFile = (Element) nlMediaFiles.item(mediaIndex);
                            Node nNodeMediaFiles = nlMediaFiles.item(mediaIndex);
                            if (nNodeMediaFiles.getNodeType() == Node.ELEMENT_NODE) {
                                LogUtil.getInstance().e("AD_URI", "" + eMediaFile.getFirstChild().getNodeValue());
                                if(eMediaFile.getAttribute("type") != null) {
                                    if (eMediaFile.getAttribute("type").equalsIgnoreCase("video/mp4")) {
                                        adURI = eMediaFile.getTextContent().trim();
                                        break;
                                    }
                                }
                            }
                        }

                    }

                    // URLs of 10 characters or fewer, including the empty default when no mp4 was
                    // found, create no entry, and the tracking URLs collected for that ad are
                    // dropped with the map below.
                    if(adURI != null && adURI.length() > 10) {
                        AdInformation adInformation = new AdInformation(adURI, skipTime, trackingEventsHashMap);
                        adInformationList.add(adInformation);
                    }

                    // A fresh map for the next Ad, because the previous one is now held by the
                    // AdInformation just built.
                    trackingEventsHashMap = new HashMap<String, String>();

                    // Wrapper URLs are only queued here; the constructor fetches them after this
                    // document finishes.
                    NodeList nlWrapper = eAd.getElementsByTagName("Wrapper");
                    for (int wrapperIndex = 0; wrapperIndex < nlWrapper.getLength(); wrapperIndex++) {
                        Element eVastWrapper = (Element) nlWrapper.item(wrapperIndex);
                        // Only the first VASTAdTagURI in each Wrapper is used; if it or its text
                        // child is missing, the log call below throws and the catch ends parsing
                        // of this document.
                        Node nNodeAdTagURI = eVastWrapper.getElementsByTagName("VASTAdTagURI").item(0);
                        LogUtil.getInstance().e("WRAPPER" + nodeIndex, wrapperIndex + "====" + nNodeAdTagURI.getFirstChild().getNodeValue());
                        String wrapperUrl = nNodeAdTagURI.getTextContent().trim();
                        adPODVASTUrls.add(wrapperUrl);
                    }


                }
        } catch (Exception e) {
            // A failure stops the remaining Ad elements of this document but keeps earlier results
            // and queued URLs, and the constructor goes on to the next queued URL.
            e.printStackTrace();
        }
    }
}
