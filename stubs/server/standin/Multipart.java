/* Part of the stand-ins (see StandIn): reads multipart/form-data fields; a file part is kept as its name, size and bytes. */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Multipart {
    private static final java.util.regex.Pattern NAME = java.util.regex.Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private Multipart() {
    }

    static void parse(String contentType, byte[] body, JsonObject params) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher named = NAME.matcher(headers);
            String name = named.find() ? named.group(1) : "";
            // Only the part's name and filename are read from its headers; any other part header,
            // such as Content-Type, is not kept.
            if (headers.contains("filename=")) {
                JsonObject file = new JsonObject();
                file.addProperty("filename", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                file.addProperty("size", value.length());
                file.addProperty("bytes", value); // one char per byte (ISO-8859-1)
                params.add(name, file);
            } else {
                params.addProperty(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
