/*
 * Draws a horizontal row of indicator marks, one per index from 0 to count - 1, with the mark at
 * selectedIndex animating toward selectedColor and the rest toward unselectedColor. Both
 * composables take the same path: compute a change code per parameter, skip the body when nothing
 * changed, otherwise fill in defaults, emit one layout node with bottom padding and a row measure
 * policy, and emit one Spacer per index inside it. indicatorLayout draws 6 by 6 circles spaced 8
 * apart; indicatorLayoutAlt draws 18 by 6 rounded pills spaced 3 apart, whose inner padding also
 * animates. Each call registers a restart lambda that calls the same function again with the
 * resolved arguments.
 */
package app.guide.ui;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Holds only static composable functions and their private State readers; it keeps no fields or
 * shared state.
 */
public abstract class IndicatorLayoutKt {
    /**
     * Follows the Compose calling convention: changed carries three bits per parameter from the
     * caller, above bit 0, which is the force flag, and defaults has one bit per parameter in
     * declaration order, meaning the caller omitted that argument.
     */
    public static final void indicatorLayout(Modifier modifier, int selectedIndex, int count, long selectedColor, long unselectedColor, float bottomPadding, Composer composer, int changed, int defaults) {
        int dirty;
        // Every start call below is closed by a matching end call before endRestartGroup, and this
        // key keeps this function's group apart from the others.
        Composer startRestartGroup = composer.startRestartGroup(1516262468);
        // An omitted modifier gets code 6, fixed. Otherwise, when the caller sent no code (bits
        // 1-3 zero), the composer is asked and stores 4 for changed or 2 for unchanged.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (startRestartGroup.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Each later parameter uses the same scheme, shifted three bits per slot: selectedIndex
        // uses 16/32/48, count 128/256/384, and so on up to bottomPadding at 65536/131072/196608.
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= startRestartGroup.changed(selectedIndex) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= startRestartGroup.changed(count) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.changed(selectedColor) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((57344 & changed) == 0) {
            dirty |= startRestartGroup.changed(unselectedColor) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 458752) == 0) {
            dirty |= startRestartGroup.changed(bottomPadding) ? 131072 : 65536;
        }
        Modifier resolvedModifier;
        // 74898 is the sum of the six unchanged codes (2+16+128+1024+8192+65536). The mask 374491
        // keeps the force bit and two bits per slot, so a fixed code 6 still matches (6 & mask =
        // 2), a changed code 4 masks to 0 and fails, and a set force bit always fails.
        if ((374491 & dirty) == 74898 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
            // When skipping, the passed modifier is kept so that the restart lambda below captures
            // it.
            resolvedModifier = modifier;
        } else {
            // Fallbacks apply only when the body runs: an omitted count becomes 4, the colors
            // become white and white passed to copy with 0.3, and bottomPadding becomes 8;
            // selectedIndex keeps the passed value.
            if ((defaults & 1) != 0) {
                resolvedModifier = Modifier.Companion;
            } else {
                resolvedModifier = modifier;
            }
            if ((defaults & 4) != 0) {
                count = 4;
            }
            selectedColor = (defaults & 8) != 0 ? ColorKt.Color(0xFFFFFFFFL) : selectedColor;
            if ((defaults & 16) != 0) {
                unselectedColor = ComposeInteropKt.copy(ColorKt.Color(0xFFFFFFFFL), 0.3f);
            }
            if ((defaults & 32) != 0) {
                bottomPadding = 8f;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1516262468, changed, -1, "com.example.guidelib.ui.guide.IndicatorLayout (IndicatorLayout.kt:34)");
            }
            // The padding goes on the row's own node, so a single gap of bottomPadding sits below
            // all the marks together.
            Modifier paddedModifier = ComposeInteropKt.padding(resolvedModifier, 0.0f, 0.0f, 0.0f, bottomPadding);
            Arrangement.HorizontalOrVertical arrangement = ComposeInteropKt.spacedBy(8f);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            startRestartGroup.startReplaceableGroup(693286680);
            // The measure policy places the children in a row using the arrangement's spacing and
            // centers each one vertically; it is pushed into the node below.
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement, centerVertically, startRestartGroup, 54);
            startRestartGroup.startReplaceableGroup(-1323940314);
            // These values are written into the node below: the composition locals on every pass,
            // the key hash only when it is new or has changed.
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            Function3 materializerOf = LayoutKt.modifierMaterializerOf(paddedModifier);
            if (!(startRestartGroup.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startNode();
            // On first composition a new layout node is built from the constructor; on later
            // passes the existing node is reused and only the setters below update it.
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater = startRestartGroup;
            ComposeInteropKt.set(updater, rowMeasurePolicy, companion.getSetMeasurePolicy());
            ComposeInteropKt.set(updater, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            // Writing the hash only when inserting or when it differs from the remembered value
            // avoids applying an unchanged hash again on each recomposition.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash));
                updater.apply(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
            }
            // Applies the padded modifier to the node before its children are emitted.
            materializerOf.invoke(ComposeInteropKt.skippableUpdater(startRestartGroup), startRestartGroup, 0);
            startRestartGroup.startReplaceableGroup(2058660585);
            startRestartGroup.startReplaceableGroup(-1941780125);
            // Each index gets its own animated color state and Spacer, so the number of animation
            // states follows count. Example: with count 4 and selectedIndex 1, one mark moves to
            // selectedColor and three to unselectedColor; a selectedIndex outside 0..3 leaves all
            // four unselected.
            for (int index = 0; index < count; index++) {
                State animatedColor = ComposeInteropKt.animateColorAsState(index == selectedIndex ? selectedColor : unselectedColor, null, "", null, startRestartGroup, 384, 10);
                // Each mark is a 6 by 6 Spacer painted with the color the animation currently
                // holds, in a circle shape.
                SpacerKt.Spacer(ComposeInteropKt.background(ComposeInteropKt.size(Modifier.Companion, 6f), dotColorOf(animatedColor), RoundedCornerShapeKt.getCircleShape()), startRestartGroup, 0);
            }
            // The ends mirror the starts in reverse order: the loop group, the group opened just
            // before it, the layout node, then the two groups opened around the measure policy.
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.endNode();
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A null result means there is no scope to update, so no restart lambda is registered.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart captures the values after the fallbacks were applied, but passes the
            // original defaults again, so on a re-run the omitted parameters are overwritten with
            // the same fallbacks.
            Modifier restartModifier = resolvedModifier;
            int restartCount = count;
            long restartSelectedColor = selectedColor;
            long restartUnselectedColor = unselectedColor;
            float restartBottomPadding = bottomPadding;
            // Re-runs this composable when its scope is recomposed.
            final class IndicatorLayoutRestart extends Lambda implements Function2 {
                IndicatorLayoutRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    // changed | 1 sets the force bit, which the skip test at the top requires to
                    // be clear; updateChangedFlags then adjusts the flags for the new call.
                    IndicatorLayoutKt.indicatorLayout(restartModifier, selectedIndex, restartCount, restartSelectedColor, restartUnselectedColor, restartBottomPadding, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object composerArg, Object forceArg) {
                    recompose((Composer) composerArg, ((Number) forceArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            endRestartGroup.updateScope(new IndicatorLayoutRestart());
        }
    }

    /**
     * Uses the same flag handling, fallbacks and node structure as indicatorLayout, but each mark
     * is an 18 by 6 pill with an animated inner padding: 0 for the selected index and 6 for the
     * others, so only the selected mark is painted over the whole 18 by 6 area.
     */
    public static final void indicatorLayoutAlt(Modifier modifier, int selectedIndex, int count, long selectedColor, long unselectedColor, float bottomPadding, Composer composer, int changed, int defaults) {
        int dirty;
        // This key differs from indicatorLayout's, so the two functions keep separate groups in
        // the composition.
        Composer startRestartGroup = composer.startRestartGroup(-262585720);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (startRestartGroup.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= startRestartGroup.changed(selectedIndex) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= startRestartGroup.changed(count) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.changed(selectedColor) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 57344) == 0) {
            dirty |= startRestartGroup.changed(unselectedColor) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 458752) == 0) {
            dirty |= startRestartGroup.changed(bottomPadding) ? 131072 : 65536;
        }
        Modifier resolvedModifier;
        // The skip test is the same as in indicatorLayout: every slot must mask to its unchanged
        // code and the force bit must be clear.
        if ((374491 & dirty) == 74898 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
            resolvedModifier = modifier;
        } else {
            if ((defaults & 1) != 0) {
                resolvedModifier = Modifier.Companion;
            } else {
                resolvedModifier = modifier;
            }
            if ((defaults & 4) != 0) {
                count = 4;
            }
            if ((defaults & 8) != 0) {
                selectedColor = ColorKt.Color(0xFFFFFFFFL);
            }
            if ((defaults & 16) != 0) {
                unselectedColor = ComposeInteropKt.copy(ColorKt.Color(0xFFFFFFFFL), 0.3f);
            }
            if ((defaults & 32) != 0) {
                bottomPadding = 8f;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-262585720, changed, -1, "com.example.guidelib.ui.guide.IndicatorLayout2 (IndicatorLayout.kt:65)");
            }
            Modifier paddedModifier = ComposeInteropKt.padding(resolvedModifier, 0.0f, 0.0f, 0.0f, bottomPadding);
            Arrangement.HorizontalOrVertical arrangement = ComposeInteropKt.spacedBy(3f);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            startRestartGroup.startReplaceableGroup(693286680);
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement, centerVertically, startRestartGroup, 54);
            startRestartGroup.startReplaceableGroup(-1323940314);
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            Function3 materializerOf = LayoutKt.modifierMaterializerOf(paddedModifier);
            if (!(startRestartGroup.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater = startRestartGroup;
            ComposeInteropKt.set(updater, rowMeasurePolicy, companion.getSetMeasurePolicy());
            ComposeInteropKt.set(updater, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash));
                updater.apply(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
            }
            materializerOf.invoke(ComposeInteropKt.skippableUpdater(startRestartGroup), startRestartGroup, 0);
            startRestartGroup.startReplaceableGroup(2058660585);
            startRestartGroup.startReplaceableGroup(-65676901);
            // Each index creates two animated states, the inset and then the color, always in the
            // same order; both check the same selected index, so they change target in the same
            // composition.
            for (int index = 0; index < count; index++) {
                // Example: with count 4 and selectedIndex 2, index 2 targets an inset of 0 while
                // indices 0, 1 and 3 target 6.
                State animatedInset = ComposeInteropKt.animateDpAsState(index == selectedIndex ? 0f : 6f, null, "", null, startRestartGroup, 384, 10);
                State animatedColor = ComposeInteropKt.animateColorAsState(index == selectedIndex ? selectedColor : unselectedColor, null, "", null, startRestartGroup, 384, 10);
                // The size is applied first and the padding after it, before the background, so
                // the animated inset narrows the painted area inside the fixed 18 by 6 box rather
                // than changing the spacing of the row.
                SpacerKt.Spacer(ComposeInteropKt.background(ComposeInteropKt.padding(ComposeInteropKt.size(Modifier.Companion, 18f, 6f), paddingOf(animatedInset), 0.0f), colorOf(animatedColor), RoundedCornerShapeKt.getCircleShape()), startRestartGroup, 0);
            }
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.endNode();
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // As in indicatorLayout, the restart captures the resolved values together with the
            // original changed and defaults masks.
            Modifier restartModifier = resolvedModifier;
            int restartCount = count;
            long restartSelectedColor = selectedColor;
            long restartUnselectedColor = unselectedColor;
            float restartBottomPadding = bottomPadding;
            // Re-runs this composable when its scope is recomposed.
            final class IndicatorLayoutAltRestart extends Lambda implements Function2 {
                IndicatorLayoutAltRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    IndicatorLayoutKt.indicatorLayoutAlt(restartModifier, selectedIndex, restartCount, restartSelectedColor, restartUnselectedColor, restartBottomPadding, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object composerArg, Object forceArg) {
                    recompose((Composer) composerArg, ((Number) forceArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            endRestartGroup.updateScope(new IndicatorLayoutAltRestart());
        }
    }

    /**
     * Reads the animated Dp from the state and returns its raw float, the form the padding helper
     * takes.
     */
    private static final float paddingOf(State state) {
        return ((Dp) state.getValue()).getValue();
    }

    /**
     * Reads the animated Color and passes it through unbox to get the long color value that
     * background is called with.
     */
    private static final long colorOf(State state) {
        return ComposeInteropKt.unbox((Color) state.getValue());
    }

    /**
     * Has the same body as colorOf; indicatorLayout uses it for its circle marks.
     */
    private static final long dotColorOf(State state) {
        return ComposeInteropKt.unbox((Color) state.getValue());
    }
}
