/*
 * Fetches a URL's body as one string through URLConnection, retrying up to five times until a
 * non-empty response arrives.
 */
package com.quadania.dudu.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;

public class UtilNet {

  public static String doGetJson(String url) {
    int count = 0;
    String ret = null;
    // count++ < 5 runs for count 0 to 4, so at most five requests are made. A null result and an
    // empty result both cause another attempt.
    while(count++ < 5) {
      ret = doGget(url);
      if(TextUtils.isEmpty(ret)) {
        continue;
      } else {
        return ret;
      }
    }
    return null;
  }

  static String doGget(String url) {
    String ret = null;
    // Any exception, such as a malformed URL or an I/O failure, leaves ret null, and doGetJson
    // counts that as a failed attempt.
    try {
      URL s = new URL(url);
      URLConnection l_urlConnection = s.openConnection();
      InputStream in = l_urlConnection.getInputStream();
      StringWriter writer = new StringWriter();
      BufferedReader br = new BufferedReader(new InputStreamReader(in));
      String line = null;
      // readLine drops line terminators, so the lines of a multi-line body are joined with no
      // separator.
      while ( (line=br.readLine()) != null) {
        writer.write(line);
      }
      writer.flush();
      writer.close();
      in.close();
      ret = writer.toString();
    } catch (Exception ex) {
      
    }
    return ret;
  }

}
