/*
 * Draws the guide's action label as text: the string is the start label when selected is true and
 * the next label otherwise. openButton also switches the text color and adds an underline when
 * selected; openButtonAlt keeps one text color and places the label on a rounded background box of
 * 100 by 40. Both follow the Compose calling convention: a change code per parameter, a skip test,
 * fallbacks filled in only when the body runs, and a restart lambda that calls the function again
 * with the resolved values.
 */
package app.guide.ui;

import app.guide.GuideStyleIds;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Holds two static composables and no state.
 */
public abstract class OpenButtonKt {
    /**
     * selected chooses the label, color and decoration; the colors and fontSize arrive as packed
     * long values, while size and bottomPadding are plain floats used as the text height and the
     * bottom padding.
     */
    public static final void openButton(boolean selected, long textColor, long selectedTextColor, long fontSize, float size, float bottomPadding, Composer composer, int changed, int defaults) {
        int dirty;
        Composer startRestartGroup = composer.startRestartGroup(-1274018806);
        // Change codes use the same three-bit slots as the indicator layouts: 2 unchanged, 4
        // changed, 6 fixed for selected, then 16/32/48 for textColor, and so on.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (startRestartGroup.changed(selected) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= startRestartGroup.changed(textColor) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= startRestartGroup.changed(selectedTextColor) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.changed(fontSize) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 57344) == 0) {
            dirty |= startRestartGroup.changed(size) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 458752) == 0) {
            dirty |= startRestartGroup.changed(bottomPadding) ? 131072 : 65536;
        }
        // Skips only when every slot masks to its unchanged code (74898 in total) and the force
        // bit is clear.
        if ((374491 & dirty) == 74898 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            // The fallbacks are white for both text colors, 14 sp, a height of 48 and a bottom
            // padding of 12; selected has no fallback and keeps the passed value.
            if ((defaults & 2) != 0) {
                textColor = ColorKt.Color(0xFFFFFFFFL);
            }
            if ((defaults & 4) != 0) {
                selectedTextColor = ColorKt.Color(0xFFFFFFFFL);
            }
            if ((defaults & 8) != 0) {
                fontSize = TextUnitKt.getSp(14);
            }
            if ((defaults & 16) != 0) {
                size = 48f;
            }
            if ((defaults & 32) != 0) {
                bottomPadding = 12f;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1274018806, dirty, -1, "com.example.guidelib.ui.guide.OpenButton (OpenButton.kt:36)");
            }
            // Example: selected true loads the start label and draws it in selectedTextColor with
            // an underline; false loads the next label in textColor with no decoration.
            String label = StringResources_androidKt.stringResource(selected ? GuideStyleIds.startLabelId : GuideStyleIds.nextLabelId, startRestartGroup, 0);
            long color = selected ? selectedTextColor : textColor;
            TextDecoration textDecoration = selected ? TextDecoration.Companion.getUnderline() : TextDecoration.Companion.getNone();
            // The modifier applies the bottom padding, then the height, then centered
            // wrapContentSize, so the text is centered in a box of height size with bottomPadding
            // below it. dirty & 7168 passes this call's fontSize code through unchanged, because
            // fontSize is also the fourth argument of Text.
            ComposeInteropKt.Text(label, SizeKt.wrapContentSize(ComposeInteropKt.height(ComposeInteropKt.padding(Modifier.Companion, 0.0f, 0.0f, 0.0f, bottomPadding), size), Alignment.Companion.getCenter(), false), color, fontSize, null, null, null, 0L, textDecoration, null, 0L, 0, false, 0, 0, null, null, startRestartGroup, dirty & 7168, 0, 130800);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The restart captures the resolved values; selected is read directly because no fallback
        // ever replaces it.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            long restartTextColor = textColor;
            long restartSelectedTextColor = selectedTextColor;
            long restartFontSize = fontSize;
            float restartSize = size;
            float restartBottomPadding = bottomPadding;
            // Re-runs this composable when its scope is recomposed.
            final class OpenButtonRestart extends Lambda implements Function2 {
                OpenButtonRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    // ORing in 1 sets the force bit that the skip test requires to be clear, and
                    // the original defaults mask is passed again.
                    OpenButtonKt.openButton(selected, restartTextColor, restartSelectedTextColor, restartFontSize, restartSize, restartBottomPadding, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object composerArg, Object forceArg) {
                    recompose((Composer) composerArg, ((Number) forceArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            endRestartGroup.updateScope(new OpenButtonRestart());
        }
    }

    /**
     * Uses the same flag handling as openButton, with backgroundColor in the third slot; here
     * selected changes only the label, not the color or decoration.
     */
    public static final void openButtonAlt(boolean selected, long textColor, long backgroundColor, long fontSize, float size, float bottomPadding, Composer composer, int changed, int defaults) {
        int dirty;
        Composer startRestartGroup = composer.startRestartGroup(1043996140);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (startRestartGroup.changed(selected) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= startRestartGroup.changed(textColor) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= startRestartGroup.changed(backgroundColor) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.changed(fontSize) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 57344) == 0) {
            dirty |= startRestartGroup.changed(size) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 458752) == 0) {
            dirty |= startRestartGroup.changed(bottomPadding) ? 131072 : 65536;
        }
        if ((374491 & dirty) == 74898 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            // The fallbacks match openButton's, except that the third slot is a background color
            // with its own default.
            if ((defaults & 2) != 0) {
                textColor = ColorKt.Color(0xFFFFFFFFL);
            }
            if ((defaults & 4) != 0) {
                backgroundColor = ColorKt.Color(0xFF888888L);
            }
            if ((defaults & 8) != 0) {
                fontSize = TextUnitKt.getSp(14);
            }
            if ((defaults & 16) != 0) {
                size = 48f;
            }
            if ((defaults & 32) != 0) {
                bottomPadding = 12f;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1043996140, dirty, -1, "com.example.guidelib.ui.guide.OpenButton2 (OpenButton.kt:71)");
            }
            String label = StringResources_androidKt.stringResource(selected ? GuideStyleIds.startLabelId : GuideStyleIds.nextLabelId, startRestartGroup, 0);
            // The label is first given a height of size above bottomPadding. The background
            // and fixed 100x40 size are layered on top of that.
            Modifier sizedModifier = ComposeInteropKt.height(ComposeInteropKt.padding(Modifier.Companion, 0.0f, 0.0f, 0.0f, bottomPadding), size);
            // ((dirty << 3) & 896) moves textColor's code from slot 1 into slot 2, where Text
            // takes its color; for example a changed code of 32 becomes 256. dirty & 7168 passes
            // fontSize through, as in openButton.
            ComposeInteropKt.Text(label, SizeKt.wrapContentSize(ComposeInteropKt.size(ComposeInteropKt.background(SizeKt.wrapContentSize(sizedModifier, Alignment.Companion.getCenter(), false), backgroundColor, ComposeInteropKt.roundedCornerShape(5f)), 100f, 40f), Alignment.Companion.getCenter(), false), textColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, startRestartGroup, ((dirty << 3) & 896) | (dirty & 7168), 0, 131056);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart captures these resolved values and passes the original defaults mask
            // again, so the omitted parameters get the same fallbacks on each re-run.
            long restartTextColor = textColor;
            long restartBackgroundColor = backgroundColor;
            long restartFontSize = fontSize;
            float restartSize = size;
            float restartBottomPadding = bottomPadding;
            // Re-runs this composable when its scope is recomposed.
            final class OpenButtonAltRestart extends Lambda implements Function2 {
                OpenButtonAltRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    // changed | 1 sets the force bit, so the re-run cannot take the skip branch on
                    // the basis of these flags.
                    OpenButtonKt.openButtonAlt(selected, restartTextColor, restartBackgroundColor, restartFontSize, restartSize, restartBottomPadding, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object composerArg, Object forceArg) {
                    recompose((Composer) composerArg, ((Number) forceArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            endRestartGroup.updateScope(new OpenButtonAltRestart());
        }
    }
}
