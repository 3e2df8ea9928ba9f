/*
 * Both Attach and its JumpUI are Serializable, so a whole attach can be passed between screens as
 * one object. The fields are public and start out null, so jumpui, name or arguments may be null
 * when a message carries no jump.
 */
package com.brarano.app.logic.attach;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Extra data a server message or result carries. Its jumpui names the screen a tap on the message
 * opens, with that screen's arguments (Navigator.jump reads it).
 */
public class Attach implements Serializable {
    private static final long serialVersionUID = 1L;

    public JumpUI jumpui;

    public static class JumpUI implements Serializable {
        private static final long serialVersionUID = 1L;

        /** The screen to open, e.g. "profile", "chat", "web". */
        public String name;
        /** The screen's arguments, e.g. "uid", "url", and for private videos "buyed", "sourceType". */
        public HashMap<String, String> arguments;
    }
}
