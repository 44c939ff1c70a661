package com.belrivia.MathWizardLite;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;

/**
 * Authenticator handing the stored user and password to a javax.mail session when credentials are
 * requested.
 */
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


    public Mail() {
    }

    /**
     * Fills the credentials returned by getPasswordAuthentication. The no-argument constructor
     * leaves both null.
     */
    public Mail(String user, String pass) {
        this();

        _user = user;
        _pass = pass;
    }

    @Override
	public PasswordAuthentication getPasswordAuthentication() {
        // Builds a new credential object on each request from the current fields.
        return new PasswordAuthentication(_user, _pass);
    }

    private Properties _setProperties() {
        Properties props = new Properties();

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

    public boolean send() throws Exception
    {
        return true;
    }

}
