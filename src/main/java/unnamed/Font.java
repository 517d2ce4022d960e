package unnamed;

/**
 * Base of the bitmap fonts. The toolkit draws its text with the lcdui font of Renderer.
 */
abstract class Font {
}
