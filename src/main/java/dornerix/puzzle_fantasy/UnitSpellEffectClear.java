/*
 * Passes each stored spell effect sprite to af() and then drops the list from the BattleScene.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class UnitSpellEffectClear implements a
{
    final BattleScene owner;

    UnitSpellEffectClear(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // The loop is bounded by spellEffectCount, not the list size, so the list must hold that
        // many. A second run throws once the list is null.
        for (int i = 0; i < this.owner.spellEffectCount; ++i) {
            this.owner.spellEffectSprites.get(i).af();
        }
        // clear() comes before the null, so any other reference to this same list also sees it
        // empty.
        this.owner.spellEffectSprites.clear();
        this.owner.spellEffectSprites = null;
    }
}
