/*
 * Makes HttpCookie storable through Java serialization by writing its fields by hand. Both cookie
 * fields are transient, so default serialization stores nothing of them. writeObject writes the
 * wrapped cookie field by field, and readObject rebuilds a new cookie into clientCookie. getCookie
 * prefers that rebuilt cookie over the one given to the constructor.
 */
package com.media.thainovel.datas;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * HttpCookie 实现 Serializable 接口,用于持久化 COOKIE
 */

public class SerializableHttpCookie implements Serializable {

    /**
     * Must stay the same for previously stored bytes to be read back with this class.
     */
    private static final long serialVersionUID = 6374381323722046732L;

    private transient final HttpCookie cookie;
    /**
     * Set only by readObject, so it is non-null only on a deserialized instance.
     */
    private transient HttpCookie clientCookie;

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    public HttpCookie getCookie() {
        HttpCookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
            // The fields are written in a fixed order and type; readObject must read exactly the
            // same sequence.
            out.writeObject(cookie.getName());
            out.writeObject(cookie.getValue());
            out.writeObject(cookie.getComment());
            out.writeObject(cookie.getCommentURL());
            out.writeObject(cookie.getDomain());
            out.writeLong(cookie.getMaxAge());
            out.writeObject(cookie.getPath());
            out.writeObject(cookie.getPortlist());
            out.writeInt(cookie.getVersion());
            out.writeBoolean(cookie.getSecure());
            out.writeBoolean(cookie.getDiscard());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            String name = (String) in.readObject();
            String value = (String) in.readObject();
            // Name and value are read first because the HttpCookie constructor requires them; the
            // other fields are applied with setters.
            clientCookie = new HttpCookie(name, value);
            clientCookie.setComment((String) in.readObject());
            clientCookie.setCommentURL((String) in.readObject());
            clientCookie.setDomain((String) in.readObject());
            clientCookie.setMaxAge(in.readLong());
            clientCookie.setPath((String) in.readObject());
            clientCookie.setPortlist((String) in.readObject());
            clientCookie.setVersion(in.readInt());
            clientCookie.setSecure(in.readBoolean());
            clientCookie.setDiscard(in.readBoolean());
    }

}
