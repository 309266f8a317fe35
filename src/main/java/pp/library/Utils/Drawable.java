package pp.library.Utils;

public class Drawable {
}
