/*
 * Sends one plain-text email over SMTP with JavaMail. A caller sets the recipients, sender,
 * subject and body through the setters, then calls send. send builds a session from the host, port
 * and auth settings and passes this object as the Authenticator, so the session gets the stored
 * user and password from getPasswordAuthentication.
 */
package com.belrivia.MathWizardLite;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Mail extends Authenticator
{

    private String _user;
    private String _pass;

    private String[] _to;
    private String _from;

    private String _port;
    private String _sport;

    private String _host;

    private String _subject;
    private String _body;

    private boolean _auth;

    @SuppressWarnings("unused")
	private boolean _debuggable;

    private Multipart _multipart;


    /**
     * The SMTP server is a setting: the system properties mail.smtp.host and mail.smtp.port.
     */
    public Mail() {
        // Host and port fall back to "localhost" and "25" when the system properties are unset.
        // Auth is always on, so credentials are expected from the two-argument constructor.
        _host = System.getProperty("mail.smtp.host", "localhost");
        _port = System.getProperty("mail.smtp.port", "25");
        _auth = true;
    }

    public Mail(String user, String pass) {
        this();

        _user = user;
        _pass = pass;
    }

    @Override
	public PasswordAuthentication getPasswordAuthentication() {
        // With the no-argument constructor, user and pass are still null here.
        return new PasswordAuthentication(_user, _pass);
    }

    private Properties _setProperties() {
        Properties props = new Properties();
        props.put("mail.smtp.host", _host);
        props.put("mail.smtp.port", _port);
        // Stored as the text "true" or "false", the form the mail.smtp.auth property reads.
        props.put("mail.smtp.auth", Boolean.toString(_auth));
        return props;
    }

    public String getBody() {
        return _body;
    }

    public void setBody(String _body) {
        this._body = _body;
    }

    public void setTo(String[] toArr) {
        this._to=toArr;
    }

    public void setFrom(String string) {
        this._from=string;
    }

    public void setSubject(String string) {
        this._subject=string;
    }

    public void addAttachment(String filename) throws Exception {
    }

    /**
     * Sends _subject and _body from _from to every address in _to. A failure throws.
     */
    public boolean send() throws Exception
    {
        Session session = Session.getInstance(_setProperties(), this);
        MimeMessage msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(_from));
        // _to must be set before send, since a null array throws NullPointerException here. Each
        // entry becomes one TO address.
        InternetAddress[] addressTo = new InternetAddress[_to.length];
        for (int i = 0; i < _to.length; i++) {
            addressTo[i] = new InternetAddress(_to[i]);
        }
        msg.setRecipients(Message.RecipientType.TO, addressTo);
        msg.setSubject(_subject);
        msg.setSentDate(new Date());
        msg.setText(_body);
        // Any delivery failure throws out of here, so send only ever returns true.
        Transport.send(msg);
        return true;
    }

}
