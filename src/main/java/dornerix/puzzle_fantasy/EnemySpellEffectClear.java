/*
 * Ends a spell effect: the first spellEffectCount entries of spellEffectSprites go to af(), then
 * the list is emptied and the field set to null. spellEffectCount must not exceed the list size,
 * or get(i) throws.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class EnemySpellEffectClear implements a
{
    final BattleScene owner;

    EnemySpellEffectClear(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // The loop is bounded by spellEffectCount, not the list size. The list is nulled
        // afterwards, so this cannot run twice.
        for (int i = 0; i < this.owner.spellEffectCount; ++i) {
            this.owner.spellEffectSprites.get(i).af();
        }
        this.owner.spellEffectSprites.clear();
        this.owner.spellEffectSprites = null;
    }
}
