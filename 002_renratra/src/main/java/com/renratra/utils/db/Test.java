/*
 * Manual check against the configured database: creates a table, inserts once in read-only mode
 * and once normally, prints the count after each insert, then drops the table. Setting USERNAME to
 * a name that SQLExecuter checks turns on its SQL echo.
 */
package com.renratra.utils.db;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

public class Test
{
    public static void main( String[] arg )
        throws DBException, InterruptedException
    {
        JDBCManager manager = new JDBCManager( DatabaseSettings.url(), DatabaseSettings.user(), DatabaseSettings.password(), 1, 1, 1, null );
        Executer exe = manager.getSharedExecuter( new Object() );

        Singleton.setInstance( "USERNAME", "userexp" );

        exe.executeQuery( new Update( "CREATE TABLE tabela_teste ( id SERIAL NOT NULL, val VARCHAR( 255 ) )" ) );

        manager.setReadOnly( true );

        // With the manager read-only, Runner.executeUpdate skips this INSERT, so the first count
        // should print 0.
        exe.executeQuery( new Update( "INSERT INTO tabela_teste (val) VALUES ( 'teste' )" ) );

        Virtual2DArray array2 = exe.executeQuery( new Select( "SELECT COUNT(*) FROM tabela_teste" ) );
        System.out.println( "COUNT RO: " + array2.get( 0, 0 ) );

        manager.setReadOnly( false );

        exe.executeQuery( new Update( "INSERT INTO tabela_teste (val) VALUES ( 'teste2' )" ) );

        array2 = exe.executeQuery( new Select( "SELECT COUNT(*) FROM tabela_teste" ) );
        System.out.println( "COUNT RW: " + array2.get( 0, 0 ) );

        exe.executeQuery( new Update( "DROP TABLE tabela_teste" ) );

        // Keeps the JVM up for five seconds, because the Runner threads are daemons and would not
        // keep it alive.
        Thread.sleep( 5000 );
    }
}
