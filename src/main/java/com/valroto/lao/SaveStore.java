/*
 * Keeps level-unlock flags in a single RMS record. The singleton is created lazily: it loads ten
 * ints from record 1, or writes the defaults when the store is empty. unlockAndSave sets the next
 * level's flag and rewrites the record. Each access opens the store and closes it in a finally
 * block, so the RecordStore handle is only held during those calls. The record is ten big-endian
 * ints (40 bytes) written and read with the Data streams.
 */
package com.valroto.lao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.Config;

public final class SaveStore
{
    public final int[] getLevelData()
    {
        // Returns the live array, so a caller's changes are written out with the next save.
        return levelData;
    }

    public static SaveStore getInstance()
    {
        if(instance == null)
        {
            instance = new SaveStore();
            instance.openStore();
            try
            {
                // For an empty store, the defaults are written with only level 0 unlocked.
                if(instance.getStore().getNumRecords() == 0)
                {
                    byte data[] = instance.toBytes();
                    instance.getStore().addRecord(data, 0, data.length);
                } else
                {
                    // RMS record IDs start at 1, so the first record added is record 1.
                    byte data[] = instance.getStore().getRecord(1);
                    ByteArrayInputStream ism = new ByteArrayInputStream(data);
                    DataInputStream dis = new DataInputStream(ism);
                    for(int i = 0; i < instance.levelData.length; i++)
                        instance.levelData[i] = dis.readInt();

                }
            }
            catch(Exception ex) { }
            finally
            {
                instance.closeStore();
            }
        }
        return instance;
    }

    private byte[] toBytes()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(bos);
        try
        {
            for(int i = 0; i < levelData.length; i++)
                outputStream.writeInt(levelData[i]);

        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        return bos.toByteArray();
    }

    private SaveStore()
    {
        levelData = (new int[10]);
        recordStore = null;
        storeName = Config.getInstance().getStoreName();
        levelData[0] = 1;//解锁第一关
    }

    private int levelData[];
    private String storeName;

    private void openStore()
    {
        // An IllegalArgumentException is thrown when the name is null or shorter than two
        // characters.
        if(storeName == null || storeName.length() < 2)
            throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
        try
        {
            if(recordStore != null)
                return;
            // Passing true creates the store if it is absent. On failure the exception is printed
            // and recordStore stays null.
            recordStore = RecordStore.openRecordStore(storeName, true);
        }
        catch(RecordStoreNotOpenException rsnoe)
        {
            rsnoe.printStackTrace();
        }
        catch(RecordStoreException rse)
        {
            rse.printStackTrace();
        }
        return;
    }

    private void closeStore()
    {
        if(recordStore != null)
        {
            try
            {
                recordStore.closeRecordStore();
            }
            catch(RecordStoreNotOpenException rsnoe)
            {
                rsnoe.printStackTrace();
            }
            catch(RecordStoreException rse)
            {
                rse.printStackTrace();
            }
            // Nulling the handle lets getStore open the store again later.
            recordStore = null;
        }
    }

    private RecordStore getStore()
    {
        if(recordStore == null)
            openStore();
        return recordStore;
    }

    public final void unlockAndSave(int level)
    {
        // Level 2, for example, sets levelData[3]. Level 9 has no next entry, so it only rewrites
        // the record.
        if(level < levelData.length - 1)
            levelData[level + 1] = 1;
        openStore();
        byte data[] = toBytes();
        try
        {
            // The first save adds the record; later saves overwrite record 1.
            if(getStore().getNumRecords() == 0)
                getStore().addRecord(data, 0, data.length);
            else
                getStore().setRecord(1, data, 0, data.length);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            closeStore();
        }
    }

    private RecordStore recordStore;
    private static SaveStore instance = null;

}
