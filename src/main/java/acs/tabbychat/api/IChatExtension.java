package acs.tabbychat.api;

/** What another mod hands in to extend the chat; the kinds of extension extend it. */
public interface IChatExtension {
}
