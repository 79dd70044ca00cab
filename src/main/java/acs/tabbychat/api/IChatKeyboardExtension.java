package acs.tabbychat.api;

/**
 * Extension point for replacing/extending the chat keyboard input.
 */
public interface IChatKeyboardExtension extends IChatExtension
{
	/**
	 * Called with typed key input.
	 *
	 * @param typedChar a character representing the typed keyChar
	 * @param keyCode a raw key code for the input
	 */
	void keyTyped(char typedChar, int keyCode);

	/**
	 * Called with key press input.
	 *
	 * @param typedChar a character representing the typed keyChar
	 * @param keyCode a raw key code for the input
	 * @return if the event was handled
	 */
	default boolean keyPressed(char typedChar, int keyCode) {
		// By default a press is reported as unhandled, so implementations only need to override
		// keyTyped.
		return false;
	}

}
