// Stand-in for GalleryFinal's ThemeConfig. The system's picker draws itself, so there are no colours to hold.
package cn.finalteam.galleryfinal;

/**
 * No Builder or presets such as ThemeConfig.DEFAULT, unlike the library.
 */
public class ThemeConfig {
}
