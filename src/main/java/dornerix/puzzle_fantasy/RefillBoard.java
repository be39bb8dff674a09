/*
 * Timer callback that refills the six-column, five-row boardGrid, where 0 marks an empty cell.
 * Each empty cell takes the nearest piece above it in the same column, or a new random piece if
 * none is left, and the matching dropSprites entry is retextured and animated. It then schedules
 * RefillFinish, which calls eraseMatches on the owner.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class RefillBoard implements a
{
    final BattleScene owner;

    RefillBoard(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        int index = 0;
        // The scan runs from the bottom row up, so a piece pulled down leaves its source cell
        // empty in a higher row, and a later pass over that row fills it.
        for (int row = 4; row >= 0; --row) {
            for (int column = 5; column >= 0; --column) {
                int source = 0;
                if (this.owner.boardGrid[column][row] == 0) {
                    // Index into dropSprites, six per row: column 2, row 3 gives 2 + 3 * 6 = 20.
                    index = column + row * 6;
                    // pull the nearest piece above down into the empty cell
                    for (source = row; source >= 0; --source) {
                        if (this.owner.boardGrid[column][source] != 0) {
                            this.owner.boardGrid[column][row] = this.owner.boardGrid[column][source];
                            this.owner.boardGrid[column][source] = 0;
                            // The sprite frame is the piece value minus one, so values 1 to 5 use
                            // frames 0 to 4.
                            this.owner.dropSprites.get(index).a(this.owner.boardGrid[column][row] - 1);
                            this.owner.dropSprites.get(index).e(1.0f);
                            // x stays at column * 80 while y runs between the two rows at 80
                            // pixels per row from 400. For example, source 1 to row 3 moves y from
                            // 480 to 640.
                            this.owner.dropSprites.get(index).a(new org.andengine.c.a.k(this.owner.dropTimeSlow, column * 80, column * 80, source * 80 + 400, row * 80 + 400));
                            break;
                        }
                    }
                }
                // nothing left above: drop in a new random piece
                if (source < 0) {
                    // source reaches -1 only when the upward scan found nothing, and nextInt(5) +
                    // 1 yields 1 to 5, never the empty value 0.
                    this.owner.boardGrid[column][row] = this.owner.random.nextInt(5) + 1;
                    this.owner.dropSprites.get(index).a(this.owner.boardGrid[column][row] - 1);
                    // New pieces start at y 320, one cell above row 0, and both the e and k parts
                    // use dropTimeSlow.
                    this.owner.dropSprites.get(index).a(new org.andengine.c.a.l(new org.andengine.c.a.e(this.owner.dropTimeSlow), new org.andengine.c.a.k(this.owner.dropTimeSlow, column * 80, column * 80, 320.0f, row * 80 + 400)));
                }
            }
        }
        // The timer is kept in refillFinishTimer and waits dropTimeFast plus 0.1 before
        // RefillFinish runs.
        this.owner.refillFinishTimer = new b(this.owner.dropTimeFast + 0.1f, new RefillFinish(this));
        this.owner.a(this.owner.refillFinishTimer);
    }
}
