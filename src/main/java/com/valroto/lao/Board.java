/*
 * Runs one level of a bomb-placing maze game. handleCommand builds the player, the tile map, the
 * frame delay and the bomb list. handleKey moves the player or drops a bomb. update advances the
 * player, map and bombs, then reports a win or loss to the GameScreen. paint draws the scene and
 * the level number. Commands 20 and 30 must run before the other methods, because they dereference
 * player and map. Both update and paint prune inactive entries from the shared bomb Vector.
 * markedCells is a per-tick set of cell keys that explodeAt writes and isBombAt reads.
 */
package com.valroto.lao;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.BombEffect;
import unnamed.Config;
import unnamed.ImageUtil;
import unnamed.PlayerSprite;
import unnamed.TileMap;

public final class Board
{

    public Board(GameScreen gameScreen)
    {
        Config.getInstance().getWidth();
        screenHeight = Config.getInstance().getHeight();
        level = 0;
        delay = 100;
        Config.getInstance();
        map = null;
        gs = null;
        bombs = new Vector();
        player = null;
        markedCells = new Vector();
        gs = gameScreen;
    }

    public final void handleCommand(int cmd)
    {
        switch(cmd)
        {
        default:
            break;

        // The player is created once and reused on later commands; only its position is reset.
        case 20:
            if(player == null)
                player = new PlayerSprite(this, 0);
            player.setPosition(10, 10);
            break;

        // The map is built with the current player, so command 20 must come first or TileMap
        // receives null.
        case 30:
            if(map == null)
                map = new TileMap(player);
            map.loadMap(level);
            break;

        case 40:
            break;

        // Level must be within 0..9 to index the table; for example, level 4 gives 240.
        case 50:
            delay = frameDelays[level];
            break;

        case 60:
            bombs.removeAllElements();
            break;
        }
    }

    public final void handleKey(int keyCode)
    {
        if(ImageUtil.isKeyPressed(keyCode, 1028))
        {
            player.tryMove(3);
            return;
        }
        if(ImageUtil.isKeyPressed(keyCode, 4112))
        {
            player.tryMove(0);
            return;
        }
        if(ImageUtil.isKeyPressed(keyCode, 8256))
        {
            player.tryMove(1);
            return;
        }
        if(ImageUtil.isKeyPressed(keyCode, 2304))
        {
            player.tryMove(2);
            return;
        }
        // A bomb is only recorded when createBomb returns one, and the player's current cell is
        // then turned into a wall on the map.
        if(ImageUtil.isKeyPressed(keyCode, 16416))
        {
            BombEffect b = player.createBomb();
            if(b != null)
            {
                map.placeWall(player.getTileRow(), player.getTileCol());
                bombs.addElement(b);
            }
            return;
        }
    }

    public final void paint(Graphics g)
    {
        ImageUtil.fillScreen(g, 8341804);
        ImageUtil.drawImage(g, ImageUtil.loadImage("/bbbb.png"), 0, screenHeight, 36);
        map.drawMap(g);
        int numBombs = bombs.size();
        for(int i = 0; i < numBombs; i++)
        {
            BombEffect bomb = (BombEffect)bombs.elementAt(i);
            // Removing a bomb shifts the later ones down, so both the count and the index step
            // back to visit the next bomb at the same position.
            if(!bomb.isActive())
            {
                // An expired bomb clears the map tile at its cell before it leaves the list.
                map.tiles[bomb.getTileRow()][bomb.getTileCol()] = null;
                bombs.removeElement(bomb);
                numBombs--;
                i--;
            } else
            {
                bomb.paint(g);
            }
        }

        map.drawSprites(g);
        player.render(g);
        ImageUtil.drawImage(g, ImageUtil.loadImage("/gate.png"), 50, 0, 24);
        // The level is shown 1-based, so internal level 0 displays as 1.
        ImageUtil.drawNumber(g, ImageUtil.loadImage("/num1.png"), false, level + 1, 55, 0, 20);
        player.paintItems(g);
    }

    public final void update()
    {
        // With no map sprites left, the level counts as won: score 2, state 20, and the next level
        // is unlocked.
        if(map.sprites.size() == 0)
        {
            gs.setScore(2);
            gs.setState((byte)20);
            gs.saveData.unlockAndSave(level);
            return;
        }
        player.update();
        map.updateMap();
        // Player state 4 ends the level as a win that also unlocks the next level; state 6 ends it
        // as a loss with score 0.
        if(player.getState() == 4)
        {
            gs.setScore(2);
            gs.setState((byte)20);
            SaveStore.getInstance().unlockAndSave(level);
        } else
        if(player.getState() == 6)
        {
            gs.setScore(0);
            gs.setState((byte)20);
        }
        // Cleared each tick, so isBombAt only reports cells marked through explodeAt after this
        // point.
        markedCells.removeAllElements();
        int numBombs = bombs.size();
        for(int i = 0; i < numBombs; i++)
        {
            BombEffect bomb = (BombEffect)bombs.elementAt(i);
            if(!bomb.isActive())
            {
                bombs.removeElement(bomb);
                numBombs--;
                i--;
            } else
            {
                bomb.update();
                Vector chain = bomb.getChainCells();
                if(chain != null && chain.size() != 0)
                {
                    for(int j = 0; j < chain.size(); j++)
                    {
                        // Each chain cell is a {row, col} pair. The player or any map sprite
                        // standing on it is set to state 5.
                        int cell[] = (int[])chain.elementAt(j);
                        if(cell[0] == player.getTileRow() && cell[1] == player.getTileCol())
                            player.setState((byte)5);
                        Enumeration e = map.sprites.elements();
                        while(e.hasMoreElements()) 
                        {
                            PlayerSprite s = (PlayerSprite)e.nextElement();
                            if(cell[0] == s.getTileRow() && cell[1] == s.getTileCol())
                                s.setState((byte)5);
                        }
                    }

                }
            }
        }

    }

    public final void setLevel(int l)
    {
        level = l;
    }
    /**
     * Indexed by level in command 50: ten entries, with the delay rising every two levels.
     */
    private static int frameDelays[] = {
        150, 150, 180, 180, 240, 240, 300, 300, 360, 360
    };
    private int screenHeight;
    private int level;
    private int delay;
    public TileMap map;
    private GameScreen gs;
    public Vector bombs;
    private PlayerSprite player;
    private Vector markedCells;

    public final void explodeAt(int col, int row)
    {
        // The key is col*22+row as text; for example, col 3 and row 5 give "71". A duplicate key
        // is not added twice.
        String key = String.valueOf(col * 22 + row);
        if(!markedCells.contains(key))
            markedCells.addElement(key);
    }

    public final boolean isBombAt(int col, int row)
    {
        String key = String.valueOf(col * 22 + row);
        return markedCells.contains(key);
    }


}
