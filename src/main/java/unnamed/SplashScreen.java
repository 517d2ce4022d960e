/*
 * Builds a hidden loading screen whose South area stacks a loading image, a version line and a
 * site label, all in the splash style. show registers the image label as a renderable and shows
 * the root, while hide only unregisters it.
 */
package unnamed;

public final class SplashScreen {
 private Dispatcher root;
 private Label imageLabel;
 private final Label versionLabel;
 private final Label urlLabel;
 private final String versionText;
 private Image image;
 private Container laidOut;

 public SplashScreen() {
  versionLabel = new Label();
  urlLabel = new Label();
  versionText = "Loading version " + AppConfig.version + " ...";
  image = null;
  root = new Splash();
  laidOut = new Container();
  laidOut.setLayout(new BoxLayout(2));
  Resource resource = ResourceManager.getInstance().getResource("splash");

  root.setStyle(resource);
  root.setRenderer(new Renderer());
  root.setVisible(false);

  // ImageLoader's bundle must be loaded before construction, since the image comes from it.
  image = ImageLoader.getResource("Loading");

  imageLabel = new Label(image);
  versionLabel.setStyle(resource);
  imageLabel.setStyle(resource);
  imageLabel.setAlignment(Label.CENTER);
  versionLabel.setAlignment(Label.CENTER);
  urlLabel.setAlignment(Label.CENTER);
  versionLabel.setStyle(resource);
  versionLabel.setText(versionText);
  urlLabel.setText("www.chathost.example");
  urlLabel.setStyle(resource);
  laidOut.getStyle().setSpacing(0, 50, false);
  laidOut.addComponent(imageLabel);
  laidOut.addComponent(versionLabel);
  laidOut.addComponent(urlLabel);
  root.addComponentWithConstraints("South", laidOut);
 }

 public final void show() {
  root.addRenderable(imageLabel);
  root.show();
 }

 public final void hide() {
  root.removeRenderable(imageLabel);
 }
}
