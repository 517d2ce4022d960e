package unnamed;

/**
 * A chat message: its text and the colour it is shown in.
 * 
 */
public final class ChatMessage {

    /**
     * A plain holder for a text and a colour, with no checks on either.
     */
    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getColour() {
        return colour;
    }

    public final void setColour(int colour) {
        this.colour = colour;
    }

    private String text;
    /**
     * ChatSession passes it to setForeground as the line's colour.
     */
    private int colour;

}
