package banner;

/**
 * Body of the banner list call; it carries no fields.
 */
public class BannerRequest {
}
