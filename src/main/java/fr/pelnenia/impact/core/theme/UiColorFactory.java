/*
 * Holds the program's theme colours as static constants sorted into nested holder classes, plus
 * two helpers that derive new colours at run time. getColor composites one colour over another
 * with the source-over rule. darkenize scales the channels of a colour, clamped through scale.
 * Every holder has a private constructor, so all access is static. A few constants alias others
 * (the dark green and the title label colour), so changing those base values changes every alias
 * too.
 */
package fr.pelnenia.impact.core.theme;

import java.awt.Color;

/**
 * Colours of the program's theme, grouped as the screens use them. Colours with an alpha below
 * 255 are overlays: getColor lays them over the colour a component already has.
 */
public final class UiColorFactory {

	/**
	 * No instances: the class and each nested holder only carry constants and static helpers.
	 */
	private UiColorFactory() {
	}

	/**
	 * Fully transparent black, returned by getColor when neither colour has any opacity left to
	 * show.
	 */
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	public static final Color IMPACT_WHITE = Color.WHITE;
	public static final Color IMPACT_LIGHT_GRAY = new Color(214, 217, 223);
	public static final Color COLOR_IMPACT_DARK_GREEN = new Color(0, 110, 60);
	public static final Color LABEL_TITLE_1 = new Color(38, 62, 99);
	public static final Color LABEL_UNITE = new Color(96, 96, 96);
	public static final Color PAINT_SEPARATOR = new Color(170, 176, 186);
	public static final Color PAINT_UNDEFINED_SCAN = new Color(64, 64, 64);
	public static final Color PAINT1_PANEL = new Color(236, 238, 242);
	public static final Color BORDER_PANEL = new Color(170, 176, 186);
	public static final Color BORDER1_BUTTON_IMPACT = new Color(90, 100, 115);
	public static final Color BORDER2_BUTTON_IMPACT = new Color(150, 160, 175);
	public static final Color BORDER1_BUTTON_NAVIGATION = new Color(60, 90, 140);
	public static final Color BORDER1_CHECK_COMBO_BOX = new Color(150, 160, 175);
	public static final Color BORDER1_CHECK_COMBO_BOX_ENABLED = new Color(60, 90, 140);
	public static final Color BORDER2_CHECK_COMBO_BOX = new Color(200, 205, 212);

	/**
	 * The colour shown when the given colour is laid over the current one: an opaque colour
	 * replaces it, a translucent one is blended over it (alpha compositing), a null one keeps it.
	 */
	public static Color getColor(Color current, Color color) {
		// A null overlay means no change, so callers can pass an optional colour without checking
		// it first.
		if (color == null) {
			return current;
		}
		// An opaque overlay hides everything under it, and a null base has nothing to blend with,
		// so in both cases the overlay is returned as is, keeping its own alpha.
		if (current == null || color.getAlpha() == 255) {
			return color;
		}
		// a is the overlay's opacity, b is the part of the base's opacity still seen through it,
		// and their sum out is the resulting opacity, never above 1 because b is at most 1 - a.
		final float a = color.getAlpha() / 255f;
		final float b = current.getAlpha() / 255f * (1 - a);
		final float out = a + b;
		// Both colours fully transparent gives out = 0; returning early here avoids dividing by
		// zero below.
		if (out <= 0) {
			return TRANSPARENT;
		}
		// Each channel is the average of the two colours weighted by a and b, divided by out so
		// the weights sum to 1 and stay within 0..255. Example: Corrupted BACKGROUND (200, 40, 40,
		// 60) over opaque white gives a ≈ 0.235, b ≈ 0.765 and out = 1. Red is then 200·0.235 +
		// 255·0.765 ≈ 242, and green and blue ≈ 204, giving (242, 204, 204, 255).
		return new Color(Math.round((color.getRed() * a + current.getRed() * b) / out),
				Math.round((color.getGreen() * a + current.getGreen() * b) / out),
				Math.round((color.getBlue() * a + current.getBlue() * b) / out), Math.round(out * 255));
	}

	/** The colour with its red, green and blue scaled by factor (below 1: darker), alpha kept. */
	public static Color darkenize(Color color, double factor) {
		// Factors above 1 lighten, and every channel is clamped by scale, so any factor yields a
		// valid colour: red 200 gives 255 with factor 1.5 rather than 300, and 100 with factor
		// 0.5.
		return new Color(scale(color.getRed(), factor), scale(color.getGreen(), factor), scale(color.getBlue(), factor),
				color.getAlpha());
	}

	/**
	 * Math.round of a double yields a long, clamped to 0..255 before the cast to int, so a
	 * negative factor gives 0 and the Color constructor, which rejects out-of-range channels,
	 * never sees one.
	 */
	private static int scale(int component, double factor) {
		return (int) Math.max(0, Math.min(255, Math.round(component * factor)));
	}

	public static final class General {
		private General() {
		}

		public static final class Button {
			private Button() {
			}

			public static final class State {
				private State() {
				}

				public static final class Selected {
					private Selected() {
					}

					public static final Color BACKGROUND_GRADIENT_1 = new Color(190, 210, 240);
				}

				/** Buttons of a step still to do. */
				public static final class ToDo {
					private ToDo() {
					}

					public static final Color BACKGROUND_GRADIENT_1 = new Color(255, 196, 90);
					public static final Color BACKGROUND_GRADIENT_2 = new Color(240, 160, 40);
					public static final Color BACKGROUND_NO_GRADIENT = new Color(250, 180, 70);
				}
			}
		}

		public static final class Gate {
			private Gate() {
			}

			public static final Color GATE_1 = new Color(255, 0, 0);
		}

		public static final class Selection {
			private Selection() {
			}

			public static final Color HIGHLIGHT = new Color(255, 200, 0);
		}

		public static final class Validation {
			private Validation() {
			}

			public static final class Corrupted {
				private Corrupted() {
				}

				/**
				 * Alpha 60, so through getColor it tints the colour under it lightly; the selected
				 * variant, alpha 140, covers more of it.
				 */
				public static final Color BACKGROUND = new Color(200, 40, 40, 60);
				public static final Color BACKGROUND_SELECTED = new Color(200, 40, 40, 140);
				public static final Color FOREGROUND = new Color(150, 20, 20);
				public static final Color FOREGROUND_SELECTED = Color.WHITE;
				public static final Color MESSAGE = new Color(180, 30, 30);
			}

			public static final class Disabled {
				private Disabled() {
				}

				public static final Color BACKGROUND = new Color(200, 200, 200);
			}

			public static final class Failure {
				private Failure() {
				}

				public static final Color BACKGROUND_FAILURE = new Color(235, 120, 110);
			}

			public static final class Success {
				private Success() {
				}

				public static final Color BACKGROUND_SUCCESS = new Color(130, 210, 130);
			}

			public static final class Invalid {
				private Invalid() {
				}

				public static final Color TEXT_NOT_VALID = new Color(210, 30, 30);
			}

			public static final class IncompatibleVersion {
				private IncompatibleVersion() {
				}

				/**
				 * Same two-level overlay scheme as Corrupted, alpha 60 plain and 140 selected.
				 */
				public static final Color BACKGROUND = new Color(240, 150, 30, 60);
				public static final Color BACKGROUND_SELECTED = new Color(240, 150, 30, 140);
				public static final Color FOREGROUND = new Color(120, 70, 0);
				public static final Color FOREGROUND_SELECTED = Color.WHITE;
				public static final Color MESSAGE = new Color(170, 90, 0);
			}

			public static final class IncompatibleAnalysisVersion {
				private IncompatibleAnalysisVersion() {
				}

				public static final Color BACKGROUND = new Color(240, 200, 30, 60);
				public static final Color BACKGROUND_SELECTED = new Color(240, 200, 30, 140);
				public static final Color FOREGROUND = new Color(110, 90, 0);
				public static final Color FOREGROUND_SELECTED = Color.WHITE;
				public static final Color MESSAGE = new Color(150, 120, 0);
				public static final Color MESSAGE_SELECTED = Color.WHITE;
			}

			public static final class IncompatiblePlatform {
				private IncompatiblePlatform() {
				}

				/**
				 * IncompatiblePlatform and NoLicense hold equal background values but as separate
				 * Color objects: equals finds them equal, == does not. Their foregrounds differ
				 * (110 and 140 grey).
				 */
				public static final Color BACKGROUND = new Color(160, 160, 160, 60);
				public static final Color BACKGROUND_SELECTED = new Color(120, 120, 120, 140);
				public static final Color FOREGROUND = new Color(110, 110, 110);
				public static final Color FOREGROUND_SELECTED = Color.WHITE;
				public static final Color MESSAGE = new Color(90, 90, 90);
			}

			public static final class NoLicense {
				private NoLicense() {
				}

				public static final Color BACKGROUND = new Color(160, 160, 160, 60);
				public static final Color BACKGROUND_SELECTED = new Color(120, 120, 120, 140);
				public static final Color FOREGROUND = new Color(140, 140, 140);
				public static final Color FOREGROUND_SELECTED = Color.WHITE;
				public static final Color MESSAGE = new Color(90, 90, 90);
			}

			public static final class NonActive {
				private NonActive() {
				}

				public static final Color FOREGROUND_SELECTED = new Color(220, 220, 220);
				public static final Color FOREGROUND_UNSELECTED = new Color(150, 150, 150);
			}

			public static final class Version {
				private Version() {
				}

				/**
				 * Same object as COLOR_IMPACT_DARK_GREEN, so it follows any change to that base
				 * constant.
				 */
				public static final Color VERSION_ACTIVE = COLOR_IMPACT_DARK_GREEN;
			}
		}

		public static final class View {
			private View() {
			}

			public static final Color BACKGROUND = Color.BLACK;
			public static final Color CURSOR_1 = new Color(255, 60, 60);
			public static final Color CURSOR_2 = new Color(60, 200, 255);
			public static final Color CURSOR_3 = new Color(255, 220, 40);
			/**
			 * The three shadows hold equal values, half-opaque black (alpha 128), but are separate
			 * constants, so changing one leaves the others as they are.
			 */
			public static final Color CURSOR_1_SHADOW = new Color(0, 0, 0, 128);
			public static final Color CURSOR_2_SHADOW = new Color(0, 0, 0, 128);
			public static final Color CURSOR_3_SHADOW = new Color(0, 0, 0, 128);
			/**
			 * Alpha 170 of 255, so the colour under the box stays partly visible through it.
			 */
			public static final Color CURSOR_BOX_BACKGROUND = new Color(0, 0, 0, 170);
			public static final Color CURSOR_BOX_FOREGROUND = Color.WHITE;

			public static final class PastilleIcon {
				private PastilleIcon() {
				}

				public static final Color PROBE_PASTILLEICON = new Color(60, 150, 255);
				public static final Color SCAN_PASTILLEICON = new Color(255, 140, 0);
				public static final Color SPECIMEN_PASTILLEICON = new Color(80, 190, 80);
			}

			/** Colours of the axis scales by axis kind. */
			public static final class Scale {
				private Scale() {
				}

				public static final Color INCREMENT = new Color(80, 190, 80);
				public static final Color SCANNING = new Color(255, 140, 0);
				public static final Color SKEW = new Color(180, 90, 220);
			}
		}
	}

	public static final class Specific {
		private Specific() {
		}

		/** Background of the loading screen: a vertical gradient with a striped pattern. */
		public static final class Background {
			private Background() {
			}

			public static final Color DARKER_GRADIENT = new Color(30, 45, 70);
			public static final Color BRIGHTER_GRADIENT = new Color(70, 95, 135);
			/**
			 * Alpha 20, so the white stripes only slightly lighten the gradient under them when
			 * composited.
			 */
			public static final Color STRIPED_PATTERN = new Color(255, 255, 255, 20);
		}

		public static final class Laws {
			private Laws() {
			}

			public static final class Text {
				private Text() {
				}

				/**
				 * Same object as COLOR_IMPACT_DARK_GREEN, shared with Version.VERSION_ACTIVE.
				 */
				public static final Color valid = COLOR_IMPACT_DARK_GREEN;
			}
		}

		public static final class Layout {
			private Layout() {
			}

			/**
			 * Alpha 120, so about half of the colour under a selected layout still shows through.
			 */
			public static final Color LAYOUT_SELECTION = new Color(255, 200, 0, 120);

			/** Background of the nine view cells of a layout. */
			public static final class View {
				private View() {
				}

				public static final Color BACKGROUND_1 = new Color(120, 160, 220);
				public static final Color BACKGROUND_2 = new Color(130, 200, 140);
				public static final Color BACKGROUND_3 = new Color(230, 170, 100);
				public static final Color BACKGROUND_4 = new Color(200, 130, 200);
				public static final Color BACKGROUND_5 = new Color(120, 200, 200);
				public static final Color BACKGROUND_6 = new Color(220, 210, 110);
				public static final Color BACKGROUND_7 = new Color(220, 120, 120);
				public static final Color BACKGROUND_8 = new Color(160, 160, 220);
				public static final Color BACKGROUND_9 = new Color(170, 170, 170);
			}
		}

		public static final class ProgressBar {
			private ProgressBar() {
			}

			public static final Color GRADIENT_1 = new Color(110, 180, 255);
			public static final Color GRADIENT_2 = new Color(40, 100, 200);
		}

		public static final class SplashScreen {
			private SplashScreen() {
			}

			public static final Color FOREGROUND = Color.WHITE;
		}

		public static final class TreeView {
			private TreeView() {
			}

			public static final class Cell {
				private Cell() {
				}

				/** Row colours of the file tree by state; level 1 rows are folders, level 2 their files. */
				public static final class State {
					private State() {
					}

					public static final class Compatibility {
						private Compatibility() {
						}

						public static final Color BACKGROUND_LEVEL_1 = new Color(200, 225, 200);
						public static final Color BACKGROUND_LEVEL_2 = new Color(225, 240, 225);
						public static final Color FOREGROUND_LEVEL_1 = Color.BLACK;
					}

					public static final class InSelectionPath {
						private InSelectionPath() {
						}

						public static final Color BACKGROUND_LEVEL_1 = new Color(205, 215, 230);
						/**
						 * Same object as LABEL_TITLE_1, also used by
						 * Unselected.FOREGROUND_LEVEL_1.
						 */
						public static final Color FOREGROUND_LEVEL_1 = LABEL_TITLE_1;
						public static final Color BACKGROUND_NO_LICENSE_LEVEL_1 = new Color(215, 215, 215);
						public static final Color BACKGROUND_NO_LICENSE_LEVEL_2 = new Color(228, 228, 228);
						public static final Color FOREGROUND_NO_LICENSE_LEVEL_1 = new Color(130, 130, 130);
						public static final Color FOREGROUND_NO_LICENSE_LEVEL_2 = new Color(140, 140, 140);
					}

					public static final class Selection {
						private Selection() {
						}

						public static final Color BACKGROUND_LEVEL_1 = new Color(60, 90, 140);
						public static final Color BACKGROUND_LEVEL_2 = new Color(90, 125, 180);
						public static final Color FOREGROUND_LEVEL_1 = Color.WHITE;
						public static final Color FOREGROUND_LEVEL_2 = Color.WHITE;
						public static final Color BACKGROUND_NO_LICENSE_LEVEL_1 = new Color(120, 120, 120);
						public static final Color BACKGROUND_NO_LICENSE_LEVEL_2 = new Color(145, 145, 145);
						public static final Color FOREGROUND_NO_LICENSE_LEVEL_1 = new Color(225, 225, 225);
						public static final Color FOREGROUND_NO_LICENSE_LEVEL_2 = new Color(230, 230, 230);
					}

					public static final class Unselected {
						private Unselected() {
						}

						public static final Color BACKGROUND_LEVEL_1 = new Color(236, 238, 242);
						public static final Color BACKGROUND_LEVEL_2 = Color.WHITE;
						public static final Color FOREGROUND_LEVEL_1 = LABEL_TITLE_1;
						public static final Color FOREGROUND_LEVEL_2 = Color.BLACK;
						public static final Color BACKGROUND_NO_LICENSE_LEVEL_1 = new Color(236, 236, 236);
						public static final Color BACKGROUND_NO_LICENSE_LEVEL_2 = new Color(245, 245, 245);
						public static final Color FOREGROUND_NO_LICENSE_LEVEL_1 = new Color(150, 150, 150);
						public static final Color FOREGROUND_NO_LICENSE_LEVEL_2 = new Color(160, 160, 160);
					}
				}
			}
		}
	}
}
